/*
 * Shows a grid of image items that the launching intent passes in, and lets the user pick some. On
 * the done button, the picked paths are appended to the shared Bimp.drr list, at most nine per
 * press. The adapter reports its selection count through a text callback that relabels the button.
 * It also posts message 0 to mHandler, which shows how many picks remain. The cancel button closes
 * the screen without touching Bimp.drr.
 */
package com.example.model.multiphotopicker;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.model.BaseActivity;
import com.example.model.R;
import com.example.model.datautil.ShareUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ImageGridActivity extends BaseActivity {
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	List<ImageItem> dataList;
	GridView gridView;
	ImageGridAdapter adapter;
	AlbumHelper helper;
	Button bt;
	/**
	 * Static, so the last created instance's list is what getListSrc returns anywhere in the
	 * process.
	 */
	static List<String> listSrc;
	public static List<String> getListSrc() {
		return listSrc;
	}

	public void setListSrc(List<String> listSrc) {
		ImageGridActivity.listSrc = listSrc;
	}

	List<String> list;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Nine is the overall cap, so if Bimp.drr already holds 4 paths the toast reports
				// 5 remaining.
				int remaining = 9-Bimp.drr.size();
				Toast.makeText(ImageGridActivity.this, "最多选择9张图片，你还可以选择"+remaining+"张", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	TextView quxiao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		// Both lists are recreated on each onCreate, so picks from an earlier instance do not
		// carry over into this one.
		listSrc=new ArrayList<String>();
		list=new ArrayList<String>();
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// Unchecked cast: the extra must be a List of ImageItem. It is read before initView
		// because the adapter is built from it.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
		initView();
		quxiao=(TextView) findViewById(R.id.quxiao);
		quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// bt is assigned after initView registers the text callback; the callback only reads bt
		// when it fires later.
		bt=(Button) findViewById(R.id.bt);
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareUtils.saveUpState(ImageGridActivity.this,true);
				// Copies the adapter map's values in iteration order and stops at nine. With 11
				// values, the first nine are kept, and the toast fires when the tenth is reached.
				Collection<String> c = adapter.map.values();
				Iterator<String> it = c.iterator();
				for (; it.hasNext();) {
					if(list.size()<9){
						list.add(it.next());
					}else{
						Toast.makeText(ImageGridActivity.this, "最多可以选9张,你已经选择了"+Bimp.drr.size()+"张",Toast.LENGTH_SHORT).show();
						break;
					}
				}
				// This batch is appended after whatever paths Bimp.drr already holds.
				for (int i = 0; i < list.size(); i++) {
					Bimp.drr.add(list.get(i));
				}
				finish();
			}
		});
	}
	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		// A transparent selector hides the grid's default press highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImageGridAdapter(ImageGridActivity.this, dataList,mHandler);
		gridView.setAdapter(adapter);
		adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			public void onListen(int count) {				
				// Label becomes the done text followed by the count in parentheses, e.g. "(3)".
				bt.setText("完成" + "(" + count + ")");
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A click only redraws the grid; the adapter's own state decides what each cell
				// shows.
				adapter.notifyDataSetChanged();
			}
		});

		
	}
}
