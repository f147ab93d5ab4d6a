/*
 * Shows one signed demonstration record read-only: its date, its place and its photos in a grid.
 * newInstance stores the record in the arguments, onCreateView reads it back, and initViews fills
 * the views from it. The photo names arrive as one comma-separated string, which is split into the
 * list handed to PictureShowAdapter.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.adapter.PictureShowAdapter;
import com.evtemex.kf.bean.CustomerEmpirical;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SignCheckedFragment extends Fragment {
	
	private View rootView;
	private LinearLayout layout_add;
	private TextView textview_date,textview_address,textview_photo;
	private GridView gridView;
	private CustomerEmpirical.CustomerEmpiricalInfo customerEmpiricalInfo;
	private PictureShowAdapter pictureShowAdapter;//照片适配器
	private List<String> list=new ArrayList<String>();
	
	/**
	 * Keeps the record in the arguments Bundle under the key that onCreateView reads, so it
	 * outlives re-creation of the fragment.
	 */
	public static SignCheckedFragment newInstance(CustomerEmpirical.CustomerEmpiricalInfo  customerEmpiricalInfo) {
		SignCheckedFragment signCheckedFragment = new SignCheckedFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("customerEmpiricalInfo", customerEmpiricalInfo);
		signCheckedFragment.setArguments(bundle);
		return signCheckedFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_signchecked, container, false);
		if (getArguments() != null) {
			customerEmpiricalInfo = (CustomerEmpirical.CustomerEmpiricalInfo) getArguments().getSerializable("customerEmpiricalInfo");
		}
		// The adapter must exist before initViews, because initViews attaches it to the grid and
		// notifies it after filling the list.
		pictureShowAdapter =new PictureShowAdapter(getActivity(), list);
		initViews();
		return rootView;
	}

	private void initViews() {
		layout_add = (LinearLayout) rootView.findViewById(R.id.layout_add);
		textview_date = (TextView) rootView.findViewById(R.id.textview_date);
		textview_address = (TextView) rootView.findViewById(R.id.textview_address);
		textview_photo = (TextView) rootView.findViewById(R.id.textview_photo);
		
		gridView = (GridView) rootView.findViewById(R.id.gridView);
		gridView.setAdapter(pictureShowAdapter);
		
		// With no record, the text views keep their layout text and the grid stays visible but
		// empty.
		if (customerEmpiricalInfo!=null) {
			textview_date.setText(customerEmpiricalInfo.DEMONSTRATION_DATE);
			textview_address.setText(customerEmpiricalInfo.DEMONSTRATION_PLACE);
			// INVISIBLE hides the grid but keeps its space in the layout.
			if ("".equals(customerEmpiricalInfo.DEMONSTRATION_PHOTO)|| customerEmpiricalInfo.DEMONSTRATION_PHOTO==null) {
				textview_photo.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.INVISIBLE);
			}else {
				// For example, "a.jpg,b.jpg" gives two entries, and "a.jpg," gives one because
				// split drops trailing empty pieces.
				String[] result =customerEmpiricalInfo.DEMONSTRATION_PHOTO.split(",");
				// Clearing first keeps entries from doubling when the view is built again for the
				// same fragment instance.
				list.clear();
				for (int i = 0; i < result.length; i++) {
					list.add(result[i]);
				}
				pictureShowAdapter.notifyDataSetChanged();
			}
		}	
	}
}
