package com.evtemex.kf.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.WarnDialog;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {
    public Context mContext;

    public int pageIndex = 1;
    public int totalPageNum = 5;
    protected View topView;
    protected ImageView imageViewBack, imageViewRight;
    protected TextView textView_center, textview_right;
    protected View imageView_remind;
    protected WarnDialog warnDialog;

    private boolean mDestroyed = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 添加到activity管理类
        AppManager.getAppManager().addActivity(this);

        mContext = this;

        mDestroyed = false;

        LogUtil.d("baseActivity", getRunningActivityName());
    }

    /**
     * 获取当前Activity的类名
     */
    private String getRunningActivityName() {
        String contextString = mContext.toString();
        return contextString.substring(contextString.lastIndexOf(".") + 1,
                contextString.indexOf("@"));
    }

    /**
     * 设置竖屏
     */
	private void setVerticalScreen() {
        int type = getRequestedOrientation();// 获得当前屏幕方向

        if (type != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {// 如果当前不是竖屏，则设置为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void initViews() {
    };

    protected void initData() {
    }

    ;

    protected void setListener() {
    }

    ;

    protected void initTopView() {
        // 初始化actionbar
        topView = findViewById(R.id.actionbar);
        imageViewBack = (ImageView) topView.findViewById(R.id.imageView_back);
        imageViewRight = (ImageView) topView.findViewById(R.id.imageView_right);
        textView_center = (TextView) topView.findViewById(R.id.textView_center);
        imageViewBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                back();
            }
        });

    }

    protected void initTopViewMessage() {
        // 初始化actionbar
        initTopView();
        imageView_remind = (ImageView) topView.findViewById(R.id.imageView_remind);
        isHasNotReadMessage();
        imageViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.startActivity(mContext, InformationActivity.class);
            }
        });
    }

    protected void initTopViewText() {
        // 初始化actionbar
        topView = findViewById(R.id.actionbar);
        imageViewBack = (ImageView) topView.findViewById(R.id.imageView_back);
        textView_center = (TextView) topView.findViewById(R.id.textView_center);
        textview_right = (TextView) topView.findViewById(R.id.textview_right);
        imageViewBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                back();
            }
        });

    }

    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // 从右边滑入动画
        overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
    }

    public void onBackPressed() {
        super.onBackPressed();
        // 返回时向右滑出动画
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    protected void onDestroy() {
        mDestroyed = true;
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public void back() {
        finish();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    public void backHome() {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent);
    }

    protected void showWarnDialog(String warnContent) {
        if (warnDialog == null) {
            warnDialog = new WarnDialog(this);
        }
        warnDialog.setText(warnContent);
        warnDialog.show();
    }

    protected void hideWarnDialog() {
        if (warnDialog != null) {
            warnDialog.dismiss();
        }
    }

    protected void showWarnDialog(String warnContent,boolean isHideButton) {
        if (warnDialog == null) {
            warnDialog = new WarnDialog(this);
        }
        warnDialog.setText(warnContent);
        warnDialog.hideButton();
        warnDialog.show();
    }

    /**
     * 判断当前是否有未读的消息
     */
    protected void isHasNotReadMessage() {
        RequstClient.isHasNotReadMessage(AppContext.getToken(), AppContext.getUserId_2(), AppContext.userType, AppContext.getCompanyId(),
                new CustomResponseHandler(this, false) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        super.onSuccess(statusCode, headers, content);
                        try {
                            JSONObject obj = new JSONObject(content);
                            if ("000".equals(obj.getString("status"))) {
                                if ("1".equals(obj.get("mark"))) {
                                    imageView_remind.setVisibility(View.VISIBLE);
                                } else {
                                    imageView_remind.setVisibility(View.INVISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.showParseError(BaseActivity.this);
                        }
                    }
                });

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        String action = intent.getAction();
        // 没有可用的相机应用时捕捉异常并提示
        if (!TextUtils.isEmpty(action) && MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            try {
                super.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, "没有合适的相机应用程序", Toast.LENGTH_LONG).show();
            }
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    public boolean isDestroyed() {
        try {
            return mDestroyed;
        } catch (Exception e) {
            return mDestroyed;
        }
    }
    @Override
  	public void onConfigurationChanged(Configuration newConfig) {
  		// Galaxy Note III 上不处理配置变化
	  	 if (Build.MODEL.toString().trim().equals("Galaxy Note III") ||
	  			 Build.MODEL.toString().trim().equals("Galaxy Note 3")
	  			 ) {
	  	 }else{
	  		super.onConfigurationChanged(newConfig);
	  	 }
  	}

    public String getText(TextView textView) {
        return textView.getText().toString().trim();
    }

    public double getDouble(TextView textView) {
        return MathUtil.stringToDouble(getText(textView));
    }
}
