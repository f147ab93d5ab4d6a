/*
 * On click it checks the telephone, disables itself and requests a code through RequstClient with
 * the user type and the type given to setType. Only a success response stores the returned code
 * and starts the countdown; any other answer or a failure re-enables the button. The countdown is
 * a Runnable reposted every second on a main-thread Handler, sharing mRemaining. When it ends, the
 * saved label and the enabled state come back. setTelephone and setType must be called before the
 * user taps.
 */
package com.evtemex.kf.wight;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.StringUtils;

import org.json.JSONObject;

/**
 * Button that asks the server to send a verification code to the telephone set on it, keeps the
 * code it returns (getValideteNumber) and then counts down, disabled, for the set length before it
 * can be pressed again.
 */
public class TimeButton extends Button implements View.OnClickListener {

    /**
     * Countdown length in ms, 60 s unless setLenght changes it; it is read only when a countdown
     * starts.
     */
    private long mLength = 60 * 1000;
    private String mType;
    private String mTelephone = "";
    private String mValidateNumber;
    private CharSequence mNormalText;
    private long mRemaining;
    private final Handler mHandler = new Handler();

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Counts in whole seconds: 60000 ms shows (60), then (59) a second later, down to (1),
            // and the tick that reaches 0 restores the button, so a full run lasts the set length.
            mRemaining -= 1000;
            if (mRemaining > 0) {
                setText("(" + mRemaining / 1000 + ")");
                mHandler.postDelayed(this, 1000);
            } else {
                stopCountDown();
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setLenght(long length) {
        mLength = length;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setTelephone(String telephone) {
        mTelephone = telephone;
    }

    public String getValideteNumber() {
        return mValidateNumber;
    }

    @Override
    public void onClick(View v) {
        // An empty or malformed number stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(mTelephone)) {
            UIHelper.showToast(getContext(), "手机号码不能为空");
            return;
        }
        if (!StringUtils.isPhoneNumber(mTelephone)) {
            UIHelper.showToast(getContext(), "手机号码格式错误");
            return;
        }
        // Disabled before the request, so repeated taps can't send more requests while one is
        // pending.
        setEnabled(false);
        RequstClient.getValidateCode(AppContext.userType, mTelephone, mType, new JsonObjectHandler(getContext(), null) {
            @Override
            public void onSuccess(JSONObject response) {
                // Only the status string "000" counts as success; any other status shows the
                // server's msg and allows a retry.
                if ("000".equals(response.optString("status"))) {
                    mValidateNumber = response.optString("code");
                    startCountDown();
                } else {
                    UIHelper.showToast(getContext(), response.optString("msg"));
                    setEnabled(true);
                }
            }

            @Override
            public void onFailure(String error) {
                // Runs JsonObjectHandler's own failure handling, then re-enables the button for a
                // retry.
                super.onFailure(error);
                setEnabled(true);
            }
        });
    }

    private void startCountDown() {
        // Saves the label so stopCountDown can put it back after the numbers replaced it.
        mNormalText = getText();
        mRemaining = mLength;
        setText("(" + mRemaining / 1000 + ")");
        mHandler.postDelayed(mTick, 1000);
    }

    private void stopCountDown() {
        // Clears any queued tick, so no later tick overwrites the restored label.
        mHandler.removeCallbacks(mTick);
        setText(mNormalText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticking when the button leaves the window, so the Handler no longer updates a
        // detached view.
        mHandler.removeCallbacks(mTick);
    }
}
