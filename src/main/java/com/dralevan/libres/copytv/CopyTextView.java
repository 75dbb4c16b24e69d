/*
 * A TextView that lets the user copy its whole text through CopyPopupWindow after holding a press
 * for 500 ms. ACTION_DOWN starts a delayed RxJava emission that shows the popup on the main
 * thread. ACTION_UP or ACTION_CANCEL clears it first, so a short tap never opens the popup. The
 * background turns grey while the press or the popup lasts and returns to white when the popup is
 * dismissed, or when the press ends with no popup. Tapping the popup copies the trimmed text,
 * shows a toast and dismisses it.
 */
package com.dralevan.libres.copytv;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CopyTextView extends AppCompatTextView {

    private CopyPopupWindow popupWindow;
    /**
     * Holds the pending show timer; clear() disposes it but leaves the container usable for the
     * next press.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();


    public CopyTextView(Context context) {
        this(context, null);
    }

    public CopyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CopyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        popupWindow = new CopyPopupWindow(getContext());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundColor(Color.parseColor("#FFFFFF"));
                // Gives back the parent's right to intercept touches, which ACTION_MOVE takes away
                // while the popup is open.
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        });

        popupWindow.setListener(new CopyPopupWindow.OnChildItemClickListener() {
            @Override
            public void onItemClick() {
                // Cancels any still-pending timer so the popup is not shown again right after
                // copying.
                compositeDisposable.clear();
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // trim() drops leading and trailing whitespace before the text goes into a
                // plain-text clip labelled "text".
                cmb.setPrimaryClip(ClipData.newPlainText("text", getText().toString().trim()));  //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Stored as finals so the delayed callback can use the ACTION_DOWN position; only x
        // affects where the popup appears.
        final int x = (int) e.getX();
        final int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundColor(Color.parseColor("#F2F2F2"));
                // The single item arrives 500 ms later and is observed on the main thread, because
                // showing the popup works with views.
                Disposable disposable = Observable.just("show")
                        .delay(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String data) throws Exception {
                                Log.i("copy_rxjava", "accept: 长按");
                                popupWindow.showUp(CopyTextView.this, x, y);
                            }
                        });
                compositeDisposable.add(disposable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                compositeDisposable.clear();
                // When the popup is open, the grey background stays so the text still looks
                // selected until the dismiss listener resets it.
                if (popupWindow.isShowing()) {

                } else {
                    setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // While the popup is open the parent is told not to intercept, so a drag is not
                // taken by the parent.
                if (popupWindow.isShowing()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning true for every action keeps MOVE and UP events coming to this view after DOWN;
        // super is never called, so the TextView's own touch handling does not run.
        return true;
    }


}
