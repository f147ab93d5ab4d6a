/*
 * Shows the market-quote categories in a list, built from a category request sent while the views
 * are set up. onCreate inflates the layout, initViews finds the ListView and starts the request,
 * and setListener wires the back and right header buttons. On a "000" status the response is
 * parsed with Gson, each data entry becomes a MarketClassify appended to the shared list field,
 * and a new MarketClassifyAdapter over that list is set on the ListView. A "999" status shows the
 * server message in a warning dialog.
 */
package com.evtemex.kf.activity.market;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.adapter.MarketClassifyAdapter;
import com.evtemex.kf.bean.MarketClassify;
import com.evtemex.kf.bean.MarketClassifyInfo;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 市场行情分类 activity_market_classify
 */
@NBSInstrumented
public class MarketClassificationActivity extends BaseActivity implements View.OnClickListener {

	private ListView listview_classify;

	private MarketClassifyAdapter marketClassifyAdapter;
	private MarketClassifyInfo marketClassifyInfo;
	private List<MarketClassify> list = new ArrayList<MarketClassify>();
	private List<String> classifyName = new ArrayList<String>();

	private String[] marketClassifyName;
	/**
	 * Drawables matched by position to the entries of R.array.market_classify_name in
	 * generateInstance(). Index i of this array and of marketClassifyImageIdPressed belong to the
	 * same category, so both arrays need at least as many entries as the name array.
	 */
	private int[] marketClassifyImageId = new int[] { R.drawable.schqfl_zhu,
			R.drawable.schqfl_ji, R.drawable.schqfl_ya, R.drawable.schqfl_e,
			R.drawable.schqfl_tu, R.drawable.schqfl_fanji,
			R.drawable.schqfl_shuichan, R.drawable.schqfl_qita };
	private int[] marketClassifyImageIdPressed = new int[] {
			R.drawable.schqfl_zhu_xuanzhong,
			R.drawable.schqfl_ji_xuanzhong, R.drawable.schqfl_ya_xuanzhong,
			R.drawable.schqfl_e_xuanzhong, R.drawable.schqfl_tu_xuanzhong,
			R.drawable.schqfl_fanji_xuanzhong,
			R.drawable.schqfl_shuichan_xuanzhong,
			R.drawable.schqfl_qita_xuanzhong };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_classify);
		initViews();
		setListener();
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewMessage();
		textView_center.setText("市场行情分类");

		listview_classify = (ListView) findViewById(R.id.listview_classify);
		// Called after listview_classify is found, because the success callback sets the adapter
		// on it.
		getMarketClassify();
	}

	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		imageViewRight.setOnClickListener(this);
	}

	/**
	 * 响应事件
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		case R.id.imageView_right:
			IntentUtil.startActivity(this, InformationActivity.class);
			break;
		}
	}

	/**
	 * 生成实例
	 * */
	private List<MarketClassify> generateInstance() {
		// Builds local categories whose ids are their positions as text ("0", "1", ...). A name
		// array longer than the eight drawables would throw ArrayIndexOutOfBoundsException at
		// index 8. Entries are appended to the shared list field without emptying it first.
		marketClassifyName = getResources().getStringArray(
				R.array.market_classify_name);
		for (int i = 0; i < marketClassifyName.length; i++) {
			MarketClassify m = new MarketClassify(i + "",
					marketClassifyImageId[i],
					marketClassifyImageIdPressed[i], marketClassifyName[i]);
			list.add(m);
		}
		return list;
	}
	
	private List<MarketClassify> generateInstance(MarketClassifyInfo marketClassifyInfo) {
		// Copies each BREED_TYPE_NAME into classifyName, then pairs position i of that list with
		// data item i to get the id. The image ids are 0 because the server supplies no drawables.
		// Nothing here clears classifyName or list, so each call appends to what they already
		// hold.
		int s = marketClassifyInfo.getData().size();
		for(int i = 0;i < s;i++){
			classifyName.add(marketClassifyInfo.getData().get(i).getBREED_TYPE_NAME());
		}
		
		for (int i = 0; i < classifyName.size(); i++) {
			MarketClassify m = new MarketClassify(marketClassifyInfo.getData().get(i).getID(),
					0, 0, classifyName.get(i));
			list.add(m);
		}
		return list;
	}

	/**
	 * 获取市场行情分类
	 * */
	private void getMarketClassify() {
		RequstClient.getMarketClassify("0",new CustomResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					Gson gson = new Gson();
					// Statuses other than "000" and "999" fall through with no UI change. A
					// missing status key or malformed JSON throws into the catch block, which
					// shows the parse error.
					String status = jsonObject.getString("status");
					if ("000".equals(status)) {
						marketClassifyInfo = gson.fromJson(content,
								new TypeToken<MarketClassifyInfo>() {
								}.getType());
						generateInstance(marketClassifyInfo);
						// The adapter is created only after the list is filled inside the
						// callback, so the ListView has no adapter until the first successful
						// response.
						marketClassifyAdapter = new MarketClassifyAdapter(MarketClassificationActivity.this, list);
						listview_classify.setAdapter(marketClassifyAdapter);
					} else if ("999".equals(status)) {
						showWarnDialog(jsonObject.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(MarketClassificationActivity.this);
				}
			}
		});
	}
}
