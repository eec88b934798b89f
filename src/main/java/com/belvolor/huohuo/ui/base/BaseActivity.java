/*
 * Base activity that runs a fixed setup sequence in onCreate and gives subclasses shared helpers:
 * toasts, activity launch, a full-height progress overlay, a tagged progress dialog and a photo
 * chooser popup. onCreate registers the activity with ManagerActivity, restores saved state, loads
 * the inflater and user info, and calls the launchView, initViews, initEvents and init hooks. It
 * then adds the overlay and reads the caller tag. A background thread fills a static album list
 * that the album button checks later. A photo from the album picker or the camera goes to
 * subclasses through takePhotoFilePath and is also posted to BadgeInfoNotifyEvent under the key
 * "message".
 */
package com.belvolor.huohuo.ui.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvolor.huohuo.application.FDApplication;
import com.belvolor.huohuo.cameraalbum.PickPhotoActivity;
import com.belvolor.huohuo.cameraalbum.SharePreferenceUtil;
import com.belvolor.huohuo.cameraalbum.album.AlbumHelper;
import com.belvolor.huohuo.cameraalbum.bean.MessageItem;
import com.belvolor.huohuo.cameraalbum.bean.album.ImageBucket;
import com.belvolor.huohuo.ui.R;
import com.belvolor.huohuo.ui.UserInfo;
import com.belvolor.huohuo.utils.BadgeInfoNotifyEvent;
import com.belvolor.huohuo.utils.DialogUtil;
import com.belvolor.huohuo.utils.Log;
import com.belvolor.huohuo.utils.ManagerActivity;
import com.belvolor.huohuo.zippic.ImageUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnClickListener so that the three popup buttons wired in initPopupWindow are handled
 * by this class's onClick.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The same key is used for the int extra in the starting intent and for the value read back
     * from a saved-state bundle.
     */
    public static final String EXTRA_FROM = "extra_from";

    protected UserInfo mUserInfo;

    /**
     * Caller tag. It is 0 when neither the intent nor the saved bundle supplies it.
     */
    public int mFrom;

    protected LayoutInflater mLayoutInflater;
    /**
     * Overlay inflated from R.layout.progress in initProgress. It starts INVISIBLE, and subclasses
     * show or hide it themselves.
     */
    protected View mProgress;
    private TextView mProgressMessage;

    private static final String TAG = "BaseActivity";

    /**
     * Assigned on the album loader thread, so it stays null until that thread has run.
     */
    private AlbumHelper albumHelper = null;
    private View contentView;
    protected PopupWindow popupWindow;
    private TextView album;
    private TextView takePhoto;
    private TextView cancel;
    protected LinearLayout operation_linear;
    // 拍照
    private static final int CAMERA_WITH_DATA = 10;


    private SharePreferenceUtil mSpUtil;

    /**
     * 本地存储的相机保存的图片的路径
     */
    private String mTakePhotoFilePath;

    //所有的相册列表
    private static List<ImageBucket> albumList = null;

    /**
     * Shared Volley failure handler. It first closes the DialogUtil loading dialog, so a failed
     * request never leaves it on screen, and then hands the error to the errorStatus hook.
     */
    protected Response.ErrorListener volleyError = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            DialogUtil.dismissLoading();
            errorStatus(error);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "BaseActivity onCreate Invoke...");
        // Registered on every create. The only removal here is in onBackPressed.
        ManagerActivity.getInstance().addActivity(this);

        // State is restored before any hook runs, so launchView and later hooks already see the
        // restored mFrom and photo path.
        onHandleSavedInstanceState(savedInstanceState);
        // Must come before the hooks and before initProgress, which both rely on mLayoutInflater
        // and mUserInfo being set.
        initBaseData();

        launchView(savedInstanceState);
        initViews(savedInstanceState);
        initEvents(savedInstanceState);
        init(savedInstanceState);

        // Runs after launchView, so the overlay is added on top of whatever content view the
        // subclass set.
        initProgress();

        Intent intent = getIntent();
        if (intent != null) {
            // This overwrites any mFrom restored from the bundle. It happens after the hooks, so
            // code in init sees only the restored value.
            mFrom = intent.getIntExtra(EXTRA_FROM, 0);
        }

        mSpUtil = FDApplication.getInstance().getSpUtil();

        // 寻找手机中的所有图片
        initAlbumData();

        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * These four empty hooks run in this order from onCreate. Subclasses override only the ones
     * they need.
     */
    protected void launchView(Bundle savedInstanceState) {

    }

    protected void initViews(Bundle savedInstanceState) {

    }

    protected void initEvents(Bundle savedInstanceState) {

    }

    protected void init(Bundle savedInstanceState) {

    }

    protected void initBaseData() {
        mLayoutInflater = LayoutInflater.from(this);
        mUserInfo = getVenusApplication().getUserInfo();
    }

    /**
     * Derives the layout name by dropping the last eight characters of the class name and
     * lowercasing it. For example, "LoginActivity" has length 13, so end = 5 and the layout looked
     * up is "login". If setContentView throws, for instance because no such layout exists, the
     * error is logged and the activity keeps no content view.
     */
    protected void defaultContentViewLayout() {
        String className = getClass().getSimpleName();
        int end = className.length() - "Activity".length();
        int resid = getResources().getIdentifier(className.toLowerCase(Locale.ENGLISH).substring(0, end),
                "layout", getPackageName());
        try {
            setContentView(resid);
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("huohuo", "No Layout Resource!");
        }
    }

    /**
     * The overlay gets the full display height with bottom gravity, so it covers the whole screen
     * when made visible.
     */
    private void initProgress() {
        mProgress = mLayoutInflater.inflate(R.layout.progress, null, false);
        mProgressMessage = (TextView) mProgress.findViewById(R.id.progress_message);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                getWindowManager().getDefaultDisplay().getHeight());
        params.gravity = Gravity.BOTTOM;
        addContentView(mProgress, params);
        mProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "BaseActivity onStart Invoke...");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "BaseActivity onRestart Invoke...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the simple class name. It is paired with onPageEnd in onPause, so each
        // visible period is reported as one page view.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        Log.d(TAG, "BaseActivity onResume Invoke...");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        Log.d(TAG, "BaseActivity onPause Invoke...");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "BaseActivity onStop Invoke...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "BaseActivity onDestroy Invoke...");

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "BaseActivity onLowMemory Invoke...");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d(TAG, "BaseActivity onBackPressed Invoke...");
        // Removal from ManagerActivity happens only on back press, not when the activity is
        // finished in another way.
        ManagerActivity.getInstance().removeActivity(this);
    }

    protected LayoutInflater getLayouInflater() {
        return LayoutInflater.from(this);
    }

    protected void showToastMsgShort(String pMsg) {
        Toast.makeText(this, pMsg, Toast.LENGTH_SHORT).show();
    }

    protected void showToastMsgLong(String pMsg) {
        Toast.makeText(this, pMsg, Toast.LENGTH_LONG).show();
    }

    protected void openActivity(Class<?> pClass) {
        Intent _Intent = new Intent();
        _Intent.setClass(this, pClass);
        startActivity(_Intent);
    }

    protected void openActivityByIntent(Intent pIntent) {
        startActivity(pIntent);
    }

    /**
     * mFrom is restored under the same key used for the intent extra. A fresh start with a null
     * bundle leaves it at 0. The camera photo's path is restored too, so a photo taken while this
     * screen was recreated still arrives.
     */
    protected void onHandleSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mFrom = savedInstanceState.getInt(EXTRA_FROM);
            mTakePhotoFilePath = savedInstanceState.getString("take_photo_path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("take_photo_path", mTakePhotoFilePath);
    }

    /**
     * Assumes the application object is an FDApplication; any other type would throw
     * ClassCastException.
     */
    public FDApplication getVenusApplication() {
        return ((FDApplication) getApplicationContext());
    }

    /**
     * Finishes the activity and returns true when the application reports an abnormal start. It
     * returns false otherwise.
     */
    private boolean handleRouterActivity() {
        if (!getIsNormalStart()) {
            finish();
            return true;
        }
        return false;
    }

    protected boolean getIsNormalStart() {
        return getVenusApplication().getIsNormalStart();
    }

    /**
     * Progress dialog kept as a DialogFragment. Its message lives in the arguments bundle, so it
     * survives recreation.
     */
    public static class ProgressFragment extends DialogFragment {
        public static final String FRAGMENT_TAG_PROGRESS = "progress";
        public static final String EXTRA_MESSAGE = "message";

        public static ProgressFragment newInstance(String message) {
            ProgressFragment fragment = new ProgressFragment();
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_MESSAGE, message);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getArguments().getString(EXTRA_MESSAGE));
            // The back key cannot close the dialog; only dismissProgressDialog removes it.
            dialog.setCancelable(false);
            return dialog;
        }
    }

    /**
     * Each call adds a new fragment under the same tag, so two calls in a row put two dialogs on
     * screen.
     */
    public void showProgressDialog(String msg) {
        FragmentManager fm = getSupportFragmentManager();
        ProgressFragment progress = ProgressFragment.newInstance(msg);
        progress.setCancelable(false);
        progress.show(fm.beginTransaction(), ProgressFragment.FRAGMENT_TAG_PROGRESS);
    }

    public void dismissProgressDialog() {
        // findFragmentByTag returns a single match, so each call closes at most one dialog.
        ProgressFragment pf = (ProgressFragment) getSupportFragmentManager().findFragmentByTag(
                ProgressFragment.FRAGMENT_TAG_PROGRESS);
        if (pf != null) {
            try {
                // Any exception from dismiss is swallowed.
                pf.dismiss();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Empty by default. Subclasses override it to react to failures passed through volleyError.
     */
    protected void errorStatus(VolleyError error) {
    };

    /**
     * 相册弹窗展示
     */
    protected void initPopupWindow() {

        // Each call inflates a new view and builds a new PopupWindow. It must be called before
        // popupWindow is shown, and onClick guards against it still being null.
        contentView = LayoutInflater.from(this).inflate(R.layout.photo_popup_window, null);
        album = (TextView) contentView.findViewById(R.id.loan_protocol);
        takePhoto = (TextView) contentView.findViewById(R.id.entrust_service_protocol);
        cancel = (TextView) contentView.findViewById(R.id.cancel);
        operation_linear = (LinearLayout) contentView.findViewById(R.id.operation_linear);
        album.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // The last argument makes the popup focusable, so it takes key and touch input while
        // shown.
        popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, true);
        // Returning false lets every touch go on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Translucent black backdrop filling the screen behind the buttons.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x9a000000));
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.cancel:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.loan_protocol:
                // albumList is filled by the background thread. Until that thread finishes, or if
                // no image buckets are found, only the toast is shown.
                if (albumList != null && albumList.size() >= 1) {
                    intent = new Intent(this, PickPhotoActivity.class);
                    intent.putExtra("chat_user_id", mSpUtil.getUserId());
                    // Request code 10 - 5 = 5, which onActivityResult matches for the picker.
                    startActivityForResult(intent, CAMERA_WITH_DATA - 5);
                    overridePendingTransition(R.anim.zf_album_enter, R.anim.zf_stay);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                } else {
                    Toast.makeText(this, "相册中没有图片", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.entrust_service_protocol:
                //打开系统相机程序
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The file is named by current milliseconds inside the AlbumHelper disk cache
                // directory. Storing it in the field lets onActivityResult and onSaveInstanceState
                // find it later.
                mTakePhotoFilePath = AlbumHelper.getHelper(this).getFileDiskCache() + File.separator + System.currentTimeMillis() + ".jpg";
                // EXTRA_OUTPUT makes the camera app write the full image to this file rather than
                // return data in the intent.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTakePhotoFilePath)));
                startActivityForResult(cameraIntent, CAMERA_WITH_DATA);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * 拍摄照片后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A failed album pick is ignored silently, and only a
        // failed camera result gets a toast.
        if (resultCode == RESULT_OK) {
            Bundle bundle = new Bundle();
            switch (requestCode) {
                case CAMERA_WITH_DATA:
                    // The file is compressed in place with the arguments 640, 960 and 100 before
                    // subclasses or listeners see the path.
                    ImageUtils.compress(mTakePhotoFilePath, 640, 960, 100);
                    // The subclass hook runs first, then the path is broadcast under "message".
                    takePhotoFilePath(mTakePhotoFilePath);
                    bundle.putString("message", mTakePhotoFilePath);
                    BadgeInfoNotifyEvent.getInstance().notifyEvent(bundle);
                    break;
                // Request code 10 - 5 = 5, the album picker's (see onClick). It expects a
                // serializable "item" list and uses only the first entry; an empty list does nothing.
                case CAMERA_WITH_DATA - 5:
                    final List<MessageItem> item = (List<MessageItem>) data.getSerializableExtra("item");
                    if (item.size() > 0) {
                        takePhotoFilePath(item.get(0).getMessage());
                        bundle.putString("message", item.get(0).getMessage());
                        BadgeInfoNotifyEvent.getInstance().notifyEvent(bundle);
                    }
                    break;

                default:
                    break;
            }
        } else if (requestCode == CAMERA_WITH_DATA) {
            // The toast includes the result code; for example, a cancelled capture shows 0.
            Toast.makeText(this, "拍照失败" + resultCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads image buckets off the main thread into the static albumList, which is shared by all
     * instances. Each onCreate starts a new load that replaces it.
     */
    private void initAlbumData() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                albumHelper = AlbumHelper.getHelper(BaseActivity.this);
                albumList = albumHelper.getImagesBucketList(false);
            }
        }).start();
    }

    /**
     * path : 图片路径
     * 相册、相机获取图片重写该方法
     *
     * @param path
     */
    protected void takePhotoFilePath(String path) {
    }
}
