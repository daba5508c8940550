/*
 * Shows a full-screen popup with a help title and help text passed in by the caller. The
 * constructor inflates the layout and makes both the root view and the close image dismiss the
 * popup. It then applies the window settings and fills the two text views. Each dismissal resets
 * the activity window's alpha to 1.0.
 */
package com.dorrofen.arya.widget.popwin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrofen.base.utils.string.StringUtil;
import com.dorrofen.wallet.R;

public class QuestionHelpPopWin extends PopupWindow implements View.OnClickListener{
    private Activity mActivity;
    private View mView;
    private ImageView closeImgView;
    private TextView helpTitleView;
    private TextView helpTextView;

    @SuppressWarnings("deprecation")
    public QuestionHelpPopWin(Activity activity, String helpTitle, String helpText){
        super(activity);
        mActivity = activity;
        // 初始化视图
        mView = ((LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwin_question_help, null);
        // Taps on the root that no child consumes, such as those outside the dialog content, close
        // the popup. The close image closes it through onClick below.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        closeImgView = (ImageView)mView.findViewById(R.id.popwinquestionhelp_close_img);
        closeImgView.setOnClickListener(this);

        helpTitleView = (TextView) mView.findViewById(R.id.popwinquestionhelp_help_title);
        helpTextView = (TextView) mView.findViewById(R.id.popwinquestionhelp_help_text);

        // 设置属性
        setProperty();
        // A null or empty title is replaced by an empty string, so the field is blank rather than
        // showing whatever the layout defines.
        if(!StringUtil.isEmpty(helpTitle)){
            helpTitleView.setText(helpTitle);
        }else{
            helpTitleView.setText("");
        }
        // The help text follows the same rule as the title: empty input shows an empty field.
        if(!StringUtil.isEmpty(helpText)){
            helpTextView.setText(helpText);
        }else{
            helpTextView.setText("");
        }

    }
    
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.popwinquestionhelp_close_img){
        	dismiss();
        }
    }
    
    /**
     * 设置属性
     * */
    @SuppressWarnings("deprecation")
    private void setProperty(){

  
        setContentView(mView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent, non-null background keeps outside-touch and back-key dismissal working on
        // older platform versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        // Runs on every way of closing the popup and always sets the host window's alpha to fully
        // opaque.
        setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams wlp = mActivity.getWindow().getAttributes();
				wlp.alpha = 1.0f;
				mActivity.getWindow().setAttributes(wlp);
			} 
		});
    }
}
