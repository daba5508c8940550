/*
 * A screen that edits one text value carried by a PropertyBean under the intent extra
 * "property_bean_intent". onCreate reads the bean first, then builds the title bar, a "count/max"
 * label and an EditText whose length limit, input type and line count come from the bean. A
 * TextWatcher keeps the count label current. The "完成" button can require a mobile number, then
 * writes the text back into the bean and returns it with RESULT_OK. Back and the left title button
 * ask for confirmation only when the text differs from the original content.
 */
package com.dorrofen.arya.ui.activity.property;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrofen.arya.base.BaseActivity;
import com.dorrofen.arya.ui.activity.property.bean.PropertyBean;
import com.dorrofen.arya.utils.UIUtil;
import com.dorrofen.arya.widget.dlg.ConfirmDialog;
import com.dorrofen.arya.widget.title.TitleBar;
import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

public class PropertyEditActivity extends BaseActivity {
	
	private Activity mactivity;
	
	private EditText editContent;
	private TextView editCount;
	/**
	 * Default limit, kept when the bean's maxLong is 0.
	 */
	private int maxLength =10;
	
	private View contentLay;
	
	private TitleBar titleBar;
	
	private PropertyBean propertyBean;
	
	private String type = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property_edit);
		mactivity = this;
		
		
		initIntent();
		
		initView();
	}
	
	private void initIntent() {
		Intent it = getIntent();
		if (null !=it && it.hasExtra("property_bean_intent")) {
			propertyBean = (PropertyBean) it.getSerializableExtra("property_bean_intent");
			if (null != propertyBean) {
				// A maxLong of 0 counts as unset; for example, maxLong 30 gives a limit of 30 and
				// 0 keeps 10.
				if (propertyBean.maxLong !=0) {
					maxLength = propertyBean.maxLong;
				}
				type = propertyBean.type;
			}
		}
		
		// finish() does not stop onCreate, so initView still runs; it falls back to the default
		// title and empty content when the bean is null.
		if (propertyBean == null) {
			finish();
		}
	}
	
	private void initView() {

		contentLay = findViewById(R.id.propertyedit_content_lay);
		
		titleBar = (TitleBar) findViewById(R.id.propertyedit_title);
		
		String title = "昵称",content = "";
		if (propertyBean !=null) {
			title = propertyBean.title;
			content = propertyBean.content;
		}
		titleBar.setTitle(title);
		titleBar.setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backClick();
			}
		});
		titleBar.setRightTextButton("完成", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnBackClick();
			}
		});
		
		editCount = (TextView) findViewById(R.id.propertyedit_count);
		// This placeholder is overwritten as soon as setText below fires the watcher.
		String num ="0/"+maxLength;
		editCount.setText(num);
		editContent = (EditText) findViewById(R.id.propertyedit_content);
		// The listener is attached before setText, so the initial content is already counted, e.g.
		// "Tom" shows "3/10".
		editContent.addTextChangedListener(mTextWatcher);
		
		editContent.setText(content);
		
	    // Limits edits made after this point to maxLength characters.
	    editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});  
		
	    // The "PHONE" type always gets a numeric keyboard, whatever maxLength is.
	    if ("PHONE".equals(type)) {
	    	editContent.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			
			// Limits above 12 get a 3-to-4-line box, e.g. maxLength 30; 12 or less stays
			// single-line text.
			if (maxLength > 12) {
				editContent.setMinLines(3);
				editContent.setMaxLines(4);
				
				editContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				editContent.setGravity(Gravity.TOP);
				
				editContent.setSingleLine(false);
				editContent.setHorizontallyScrolling(false);//设置不会根据输入再加宽度
				
			} else {
				editContent.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			
			
		}
	    
	    // Places the cursor after the prefilled text.
	    editContent.setSelection(editContent.length());
	}
	private void backClick() {
		
		// Compares against the bean's original content, so a null original never matches and the
		// dialog always shows.
		if (!editContent.getText().toString().equals(propertyBean.content)) {
			new ConfirmDialog(mactivity, "提示", "确定要离开吗？",
					"点错了", 
					"确定",
					R.color.text_color_FF222222, R.color.text_color_FF999999, 
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							finish();
						}
					}).show();
			
		} else {
			finish();
		}
		
	}
	/**
	 * 完成事件
	 */
	public void btnBackClick() {

		String content =editContent.getText().toString();
		
		//check
		if(!StringUtil.isEmpty(propertyBean.checkFlag) && "1".equals(propertyBean.checkFlag) && !StringUtil.isMobileNumber(content)){
			UIUtil.showToast(mactivity,"联系人手机号格式不正确");
			return;
		}
		
		// The same bean is changed in place and sent back under the key it came in with.
		propertyBean.content = editContent .getText().toString();
		
		Intent it = new Intent();
		it.putExtra("property_bean_intent", propertyBean);
		setResult(RESULT_OK, it);
		finish();
	
	}
	@Override
	public void onBackPressed() {
		backClick();
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {  
		
		private int editStart ;  
		  
		private int editEnd ;  
		
		  
		public void onTextChanged(CharSequence s, int start, int before, int count) {  
		    
		}  
		  
		public void beforeTextChanged(CharSequence s, int start, int count,  
		        int after) {  
		   
		  
		}  
		  
		public void afterTextChanged(Editable s) {  
			setLeftCount();
		}  
	};
	  
	  /**
	   * Shows "0/max" if the count ever exceeds the limit; for example, 12 characters against 10
	   * shows "0/10" instead of "12/10".
	   */
	  private void setLeftCount(){
		  if(maxLength - getInputCount() < 0){
	         	 editCount.setText("0/"+maxLength);
		  } else {
	        	 editCount.setText(getInputCount() + "/" + maxLength);
		  }

        // Asks the container to redraw from any thread after the label changes.
        contentLay.postInvalidate();
	  }
	  
	  private long getInputCount()  {
	        return calculateLength(editContent.getText().toString()) ;
	  }
	  
	  /** 
	    * 计算输入内容的长度，每个字符长度为1
	    */  
	   private long calculateLength(CharSequence c) {  
	       double len = 0;  
	       for (int i = 0; i < c.length(); i++) {  
	           int tmp = (int) c.charAt(i);  
	           if (tmp > 0 && tmp < 127) {  
	               len += 1;  
	           } else {  
	               len++;  
	           }  
	       }   
	       return Math.round(len);  
	   }  
	   
}
