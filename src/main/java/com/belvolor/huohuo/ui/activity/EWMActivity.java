/*
 * Shows a user's QR code full size: the image URL and the name arrive as intent extras, the name
 * fills the title and the URL goes to the Fresco image view.
 */
package com.belvolor.huohuo.ui.activity;

import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.base.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 二维码大图页面
 */
@EActivity(R.layout.activity_ewm)
public class EWMActivity extends BaseActivity {

    @ViewById
    public Toolbar toolbar;
    @ViewById
    public TextView txt_title;

    @ViewById
    public SimpleDraweeView ewm_img;

    //二维码地址
    private String qrCodeImageUrl;

    //名字
    private String name;

    @AfterViews
    public void initData(){

        //从个人详情中直接获取
        qrCodeImageUrl = getIntent().getStringExtra("qrCodeImageUrl");

        name = getIntent().getStringExtra("name");

        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The title appends the QR-code suffix to the name, e.g. Ann gives Ann的二维码.
        txt_title.setText(name+"的二维码");
        // The extra is parsed as it is, so the image shows whatever URL the detail page passed.
        ewm_img.setImageURI(Uri.parse(qrCodeImageUrl));
    }
}
