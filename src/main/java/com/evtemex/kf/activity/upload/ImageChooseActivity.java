/*
 * Shows a grid of images passed in the launching intent, lets the user toggle a selection up to a
 * limit, and uploads the chosen images when the finish button is tapped. Selection is tracked
 * twice: on each ImageItem's isSelected flag, which the adapter draws, and in selectedImgs keyed
 * by imageId, whose size drives both the limit check and the button label. On finish, each
 * selected file is decoded at reduced size, Base64-encoded and sent as its own request. Each
 * successful response stores the returned URL and adds the item to the shared AppContext list.
 * When the success count reaches the number of images sent, the shared adapter is refreshed and
 * the activity closes.
 */
package com.evtemex.kf.activity.upload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.adapter.ImageGridAdapter;
import com.evtemex.kf.bean.ImageItem;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.Base64Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ImageChooseActivity
 * @Description: 图片选择
 */
public class ImageChooseActivity extends Activity {
    /**
     * Replaced in onCreate by the intent's "image_list" extra, so the adapter and the click
     * handler index the same list object.
     */
    private List<ImageItem> mDataList = new ArrayList<ImageItem>(); // 图片数据源

    private ImageGridAdapter mAdapter; // 图片适配器
    private GridView mGridView; // 网格视图

    private String mBucketName; // 标题
    private TextView mBucketNameTv; // 标题

    private Button mFinishBtn; // 完成
    private TextView cancelTv;

    /**
     * Keyed by imageId, so a second tap on the same image removes exactly the entry the first tap
     * added.
     */
    private HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>(); // 已选图片

    /**
     * Defaults to CustomConstants.MAX_IMAGE_SIZE when the intent carries no "can_add_image_size"
     * extra; lowered by one after each successful upload.
     */
    private int availableSize;// 还可以选择的最大数量

    Bitmap bitmap;
    /**
     * Snapshot of the selection taken on finish; its size is the target the success counter must
     * reach before the activity closes.
     */
    private List<ImageItem> more;
    private int allUpLoad=0;
    private String imagurl;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_choose);
        // Unchecked cast of the serializable extra; a missing extra gives null, which the next
        // check replaces with an empty list so the adapter never receives null.
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra(
                "image_list");
        if (mDataList == null) {
            mDataList = new ArrayList<ImageItem>();
        }
        mBucketName = getIntent().getStringExtra("buck_name");
        if (TextUtils.isEmpty(mBucketName)) {
            mBucketName = "请选择";
        }
        availableSize = getIntent().getIntExtra(
                "can_add_image_size", CustomConstants.MAX_IMAGE_SIZE);
        initView();
        initListener();
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImageGridAdapter(ImageChooseActivity.this, mDataList);
        mGridView.setAdapter(mAdapter);

        mFinishBtn = (Button) findViewById(R.id.finish_btn);
        // With nothing chosen and a limit of 9 the label reads 完成(0/9).
        mFinishBtn.setText("完成(" + selectedImgs.size() + "/" + availableSize + ")");

        mAdapter.notifyDataSetChanged();
    }

    /**
     * @Description: 为视图绑定监听器
     */
    private void initListener() {
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allUpLoad = 0;
                // Copies the values, so removals from selectedImgs in the upload callbacks change
                // neither this loop nor the completion target more.size().
                more = new ArrayList<ImageItem>(selectedImgs.values());
                for(ImageItem item :more){
                    BitmapFactory.Options option = new BitmapFactory.Options();
                    // Decodes at one quarter of the width and height, for example a 4000x3000
                    // photo becomes 1000x750, which keeps the Base64 payload small.
                    option.inSampleSize = 4;
                    bitmap = BitmapFactory.decodeFile(item.sourcePath,option);
                    AppBase64ImgUpload(ImageChooseActivity.this,item,bitmap);
                }
            }
        });

        /* 图片选择 */
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 取出点击目录中的图片视图
                ImageItem imageItem = mDataList.get(position);

                // 设置中间SelectedImgList和主界面mDataList中的该图片选中状态
                if (imageItem.isSelected) {
                    // Deselecting needs no limit check: it clears the flag and drops the map
                    // entry.
                    imageItem.isSelected = false;
                    selectedImgs.remove(imageItem.imageId);
                } else {
                    // Only a new selection is checked; once the map size equals availableSize the
                    // tap is refused with a toast and no state changes.
                    if (selectedImgs.size() >= availableSize) {// 选满
                        Toast.makeText(ImageChooseActivity.this,
                                "最多选择" + availableSize + "张图片",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    imageItem.isSelected = true;
                    selectedImgs.put(imageItem.imageId, imageItem);
                }
                // The label is recomputed and the adapter notified so the grid redraws the changed
                // isSelected flag.
                mFinishBtn.setText("完成(" + selectedImgs.size()+ "/" + availableSize + ")");
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    //图片上传
    public void AppBase64ImgUpload(Context context,final ImageItem item, final Bitmap bitmap){
        String base64Img = Base64Util.Bitmap2StrByBase64(bitmap);
        // One request per image; each handler captures its own item and bitmap, and the context is
        // cast to Activity, so callers must pass an Activity.
        RequstClient.AppBase64ImgUpload(base64Img, Base64Util.FORMAT, new CustomResponseHandler((Activity) context, "正在上传...") {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    // Only status "000" counts as success; any other status shows the failure
                    // toast and leaves the item selected and uncounted.
                    if ("000".equals(obj.getString("status"))) {
                        allUpLoad++;
                        item.imagUrl = obj.getString("imgUrl");
                        AppContext.mDataList.add(item);
                        selectedImgs.remove(item.imageId);
                        // Each success removes the item from the selection and lowers the
                        // allowance, so the label counts down, e.g. 完成(2/9) becomes 完成(1/8).
                        availableSize--;
                        mFinishBtn.setText("完成(" + selectedImgs.size() + "/" + availableSize + ")");
                        // With three images sent, this branch runs on the third success, whatever
                        // order the responses arrive in.
                        if(allUpLoad == more.size()){
                            AppContext.mAdapter.notifyDataSetChanged();
                            Toast.makeText(ImageChooseActivity.this,"图片上传成功", Toast.LENGTH_SHORT).show();
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                                System.gc();
                            }
                            finish();
                            allUpLoad =0;
                        }
                        AppContext.mAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(context,"图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
