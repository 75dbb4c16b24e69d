/*
 * Offers the same hold-500-ms-to-copy flow as CopyTextView, without the background highlight,
 * always placing the popup at the view's left edge. Styled attributes are read and recycled in the
 * constructor. No dismiss listener is set, so the copy handler and ACTION_UP or ACTION_CANCEL give
 * touch interception back to the parent. Copying takes the trimmed text, shows a toast, clears any
 * pending timer and closes the popup.
 */
package com.dralevan.libres.copytv;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import com.dralevan.libres.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class IMCopyTextView extends AppCompatTextView {
    private CopyPopupWindow popupWindow;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    public IMCopyTextView(Context context) {
        this(context, null);
    }

    public IMCopyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public IMCopyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IMCopyTextView);
        array.getBoolean(R.styleable.IMCopyTextView_copy_isRight, false);
        // After recycle() the TypedArray goes back to the system and must not be read again.
        array.recycle();


        popupWindow = new CopyPopupWindow(getContext());
        popupWindow.setListener(new CopyPopupWindow.OnChildItemClickListener() {
            @Override
            public void onItemClick() {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", getText().toString().trim()));  //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                // This line does what a dismiss listener would otherwise do, letting the parent
                // intercept touches again once copying is done.
                getParent().requestDisallowInterceptTouchEvent(false);

                // Drops any timer still pending so the popup is not shown again after it closes.
                compositeDisposable.clear();
                popupWindow.dismiss();
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN starts a 500 ms delay; when it ends on the main thread the popup opens
                // with x = 0, so its left edge matches the view's and it sits 50 dp above.
                Disposable disposable = Observable.just("show")
                        .delay(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String data) throws Exception {
                                popupWindow.showUp(IMCopyTextView.this, 0, 0);
                            }
                        });
                compositeDisposable.add(disposable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling before 500 ms cancels the popup; once it is shown it stays
                // open until tapped or touched outside.
                compositeDisposable.clear();
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_MOVE:
                if (popupWindow.isShowing()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

        }
        // Every action is consumed, so this view receives the whole gesture and super's touch
        // handling never runs.
        return true;
    }


}
