/*
 * Real-name verification screen. Tapping the front or back card area records which side is wanted
 * in type, then opens CardCameraActivity. onActivityResult reads type to store the returned image
 * path and show a preview. Save checks the name, the ID number and both paths in order, then
 * uploads both images with the text fields as multipart data through doUpLoadPic. A status of "1"
 * sets RESULT_OK and closes the screen.
 */
package com.torrero.me.moduleitem

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.dralevan.libres.FaceBookImageView
import com.dralevan.libres.R
import com.gx.cardcamera.CardCameraActivity
import com.torrero.application.CommonParams
import com.torrero.base.BaseActivity
import com.torrero.base.BaseModelImpl
import com.torrero.base.IBaseModel
import com.torrero.network.ICallBack

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class IDCardActivity : BaseActivity() {
    private var tv_title: TextView? = null

    private var model: IBaseModel? =null
    /**
     * 1 means the front (portrait) side and 2 the back side; it must be set before the camera
     * opens, because onActivityResult reads it afterwards.
     */
    var type: Int = 0
    /**
     * Stays null until the camera returns a front image; save refuses to upload while it is null.
     */
    var frontPath: String? =null
    var backPath: String? =null

    override fun getLayoutId(): Int { return com.torrero.R.layout.activity_idcard }

    override fun initView() {
        tv_title = findViewById(R.id.tv_title)
        tv_title?.text ="实名认证"

        findViewById<RelativeLayout>(com.torrero.R.id.idcardz).setOnClickListener(this)
        findViewById<RelativeLayout>(com.torrero.R.id.idcardf).setOnClickListener(this)
        findViewById<TextView>(com.torrero.R.id.save).setOnClickListener(this)
    }

    override fun initData() {
        model = BaseModelImpl()
    }

    override fun bindView() {
    }

    override fun widgetClick(v: View?) {
        when (v?.id) {
            com.torrero.R.id.idcardf -> {
                type =2
                CardCameraActivity.Start(this, type)
            }
            com.torrero.R.id.idcardz -> {
                type =1
                CardCameraActivity.Start(this, type)

            }
        // The checks run in a fixed order, and the first one that fails shows its toast and
        // returns before any request is built.
        com.torrero.R.id.save ->{

            val name =findViewById<EditText>(com.torrero.R.id.edname)
            if(TextUtils.isEmpty(name.text)){
                showToast("请输入姓名")
                return
            }
            val code =findViewById<EditText>(com.torrero.R.id.edcode)
            if(TextUtils.isEmpty(code.text)){
                showToast("请输入身份证号码")
                return
            }

            if(frontPath==null){
                showToast("请上传身份证人像面照片")
                return
            }

            if(backPath==null){
                showToast("请上传身份证国徽面照片")
                return
            }

            var params =  CommonParams.getInstance().getMap()
            params.put("wx_user_id",wx_user_id)
            params.put("card_name",findViewById<EditText>(com.torrero.R.id.edname).text.toString().trim())
            params.put("card_code",findViewById<EditText>(com.torrero.R.id.edcode).text.toString().trim())

           // Both paths were checked for null above, so these File objects always point at the
           // returned images.
           val file = File(frontPath)
            val file1 = File(backPath)


            val requestFile = RequestBody.create(MediaType.parse("image/*"), file)
            val requestFile1 = RequestBody.create(MediaType.parse("image/*"), file1)

            val headersIDCard = HashMap<String, RequestBody>()
            // String.format gets no arguments, so the interpolated key text itself is used as the
            // format. The key ends the field name and adds a filename attribute for the image
            // part.
            headersIDCard.put(String.format("card_img_front\"; filename=\"${file.name}"), requestFile)
            headersIDCard.put(String.format("card_img_back\"; filename=\"${file1.name}"), requestFile1)

            model?.doUpLoadPic("https://api.service.example/index/checkAuth?v=v16",headersIDCard, params,object : ICallBack {
                override fun onSuccess(msg: String) {
                    Log.i("sss",msg)
                    val obj = JSONObject(msg)
                    if (obj.getString("status").equals("1")) {
                        showToast("认证成功")
                        // RESULT_OK tells the calling screen that verification succeeded before
                        // this screen closes.
                        setResult(RESULT_OK)
                        finish()
                    }else{
                        showToast(obj.getString("msg"))
                    }
                }

                override fun onFailed(errorMsg: String) {
                    Log.i("sss",errorMsg)
                    showToast(errorMsg)

                }
            })
        }
        }
    }

    override fun onNetStatusChange(netStatus: Boolean) {
    }

    private  fun toRequestBody(value: String):RequestBody {

        val requestBody = RequestBody.create(MediaType.parse("text/plain"), value)
        return requestBody
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 19 and RESULT_OK are handled; anything else, such as a
        // cancelled capture, changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 19) {
            val result = CardCameraActivity.getResult(data)
            // Any type other than 1 is treated as the back side.
            if (type==1) {
                frontPath =result
                // decodeFile loads the full image file into the preview bitmap.
                findViewById<FaceBookImageView>(com.torrero.R.id.lef).setImageBitmap(BitmapFactory.decodeFile(result))
            } else {
                backPath =result
                findViewById<FaceBookImageView>(com.torrero.R.id.rig).setImageBitmap(BitmapFactory.decodeFile(result))
            }

        }

    }
}
