/*
 * Shows a sign-in record: its time, its place and a grid of photos. newInstance stores a record id
 * and a type code. init attaches the grid adapter and then, for TYPE_MEETING or TYPE_CHTMEETING
 * only, fetches the matching record from the server. The handler passes the date, address and
 * comma-separated photo string to setData, which refills mUrlList. The grid adapter reads mUrlList
 * directly, so the list and the adapter share that state.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragment;
import com.evtemex.kf.bean.ChatMeetingBean;
import com.evtemex.kf.bean.MeetingSummary;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.ImageManager;
import com.evtemex.kf.util.JsonParseUtils;
import com.evtemex.kf.wight.MyGridView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 展示签到数据
 */
public class ShowSignFragment extends BaseFragment {

    private TextView sign_time, sign_address;
    private MyGridView mGirdView;
    private MyNotEditGridAdapter mAdapter;
    private MeetingSummary mSummary;

    private ArrayList<String> mUrlList = new ArrayList<String>();
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String ARG_PARAM3 = "param3";
    /**
     * Type codes passed as the second factory argument. Only 16 and 17 trigger a load in init. The
     * values 18 and 19 fall to the default branch and leave the views empty.
     */
    public static final int TYPE_MEETING = 16;
    public static final int TYPE_CHTMEETING = 17;
    public static final int TYPE_ADDNEWSERVICE = 18;
    public static final int TYPE_ADDNEWCUSTOMER = 19;
    private String mParam1;
    private int mParam2;

    public static ShowSignFragment newInstance(String param1, int param2) {
        ShowSignFragment fragment = new ShowSignFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ShowSignFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            // If the key is absent, the record is treated as a meeting sign-in.
            mParam2 = getArguments().getInt(ARG_PARAM2, TYPE_MEETING);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_show_sign_layout;
    }

    @Override
    protected void bindView(View view) {
        Log.d("zd", "--bindView--");
        sign_time = (TextView) view.findViewById(R.id.sign_time);
        sign_address = (TextView) view.findViewById(R.id.sign_address);
        mGirdView = (MyGridView) view.findViewById(R.id.gridview);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void init() {

        // The adapter must exist before either load starts, because setData calls
        // notifyDataSetChanged on mAdapter when the response arrives.
        mAdapter = new MyNotEditGridAdapter();
        mGirdView.setAdapter(mAdapter);
        switch (mParam2) {
            case TYPE_MEETING:
                loadMeeting();
                break;
            case TYPE_CHTMEETING:
                loadChatMeeting();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 签到
     */
    private void loadMeeting() {
        CustomResponseHandler asynSign = new CustomResponseHandler(getActivity(), true) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                mSummary = MeetingSummary.ParseMeetingRecordJson(content);
                // If ParseMeetingRecordJson returns null, setData is skipped and the views keep
                // their layout text.
                if (mSummary != null) {
                    setData(mSummary.meetingDate, mSummary.meetingAdress, mSummary.meetingPhotos);
                }
            }
        };
        RequestParams params = new RequestParams();
        params.put("id", mParam1);
        RequstClient.findMeetingMsgById(params, asynSign);
    }

    /**
     * 谈判签到
     */
    private void loadChatMeeting() {
        CustomResponseHandler asynSign = new CustomResponseHandler(getActivity(), true) {

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The chat-meeting data is parsed and shown only when
                // JsonParseUtils.isErrorJSONResult returns true for the content.
                if (JsonParseUtils.isErrorJSONResult(content)) {
                    ChatMeetingBean mChatMeetingBean = ChatMeetingBean.ParesJson(content);
                    setData(mChatMeetingBean.MEETING_DATE,
                            mChatMeetingBean.MEETING_PLACE,
                            mChatMeetingBean.MEETING_PHOTO);
                }
            }
        };


        RequestParams params = new RequestParams();
        params.put("id", mParam1);
        RequstClient.findNegotiationMsgById(params, asynSign);
    }

    /**
     * Splits the photo string on commas, one grid cell per piece. For example, "a.jpg,b.jpg" gives
     * two cells, and "a.jpg,b.jpg," also gives two, because String.split drops trailing empty
     * strings. An empty string still yields one cell with an empty URL.
     */
    private void setData(String date, String address, String photo1) {
        sign_time.setText("签到时间:" + date);
        sign_address.setText("签到地点:" + address);
        // Clearing first makes a repeated call replace the photos rather than append to them.
        mUrlList.clear();
        String[] photos = photo1.split(",");
        for (int i = 0; i < photos.length; i++) {
            mUrlList.add(photos[i]);
        }
        mAdapter.notifyDataSetChanged();

    }

    class MyNotEditGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mUrlList.size();
        }

        @Override
        public Object getItem(int position) {
            return mUrlList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView when the grid offers one. The ImageView is still looked up and
            // reloaded on every call, because a recycled cell holds the previous position's image.
            View view = convertView;
            if (view == null) {

                view = View.inflate(getActivity(), R.layout.image_layout, null);
            }
            ImageView image = (ImageView) view.findViewById(R.id.meetphoto);
            ImageManager.Load(mUrlList.get(position), image);

            return view;
        }
    }

}
