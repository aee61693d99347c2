/*
 * Builds a themed modal dialog from one of three inflated layouts and fills its title, message,
 * input field and buttons through chained setters. Each Builder constructor creates the dialog and
 * the layout right away. Every setter then looks up its views by id in that layout tree, so each
 * one assumes its ids exist in the layout that was chosen. create() attaches the tree to the
 * dialog. Every button wrapper runs the caller's listener and then dismisses the dialog. The
 * Builder's dismiss() and its state helpers act on the same dialog field, and dismiss() sets that
 * field to null.
 */
package com.lanvelix.mobilebank.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvelix.newmobilebank.ui.view.EllipsizeTextView;
import com.garretor.bank.mobile.R;

public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);

    }
    /**
     * Every Builder constructor uses this overload, passing R.style.mystyle as the theme.
     */
    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the dialog and its inflated view tree from construction onward. Setters change the
     * views directly, so a change made after create() still shows in the attached dialog.
     */
    public static class Builder{
        private Context context;
        CommonDialog dialog;
        View layout;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
            init();
        }

        /**
         * A true longContent inflates the scrolling layout; false gives the same layout as the
         * one-argument constructor.
         */
        public Builder(Context context, boolean longContent) {
            this.context = context;
            if(longContent){
            	initScrollContentDialog();
            }else{
            	init();
            }
        }
        
        /**
         * The int value only picks this overload and is never read; any number inflates the layout
         * used by the ten-line message with a "more" button.
         */
        public Builder(Context context, int longContentMore) {
            this.context = context;
            initScrollContentMoreDialog();            
        }
        
        
        /**
         * The layout is inflated with a null parent, so its size is set later by the LayoutParams
         * given in create().
         */
        private void initScrollContentMoreDialog() {
            dialog = new CommonDialog(context,R.style.mystyle);
            dialog.setCancelable(true);
            layout = LinearLayout.inflate(context, R.layout.layout_dialog_content, null);        

		}
        private void initScrollContentDialog() {
            dialog = new CommonDialog(context,R.style.mystyle);
            dialog.setCancelable(true);
            layout = LinearLayout.inflate(context, R.layout.scrollcontent_dialog_layout, null);        

		}
        
        /**
         * The dialog can be cancelled by default; setCancelable() and setCanceledOnTouchOutside()
         * can change this later.
         */
        private void init() {
            dialog = new CommonDialog(context,R.style.mystyle);
            dialog.setCancelable(true);
            layout = LinearLayout.inflate(context, R.layout.common_dialog_layout, null);            
        }
        
        /**
         * 获取引用
         * @return
         */
        public CommonDialog getDialog(){
        	// Returns null once the Builder's dismiss() has run, because that method clears the
        	// field.
        	return dialog;
        }

        /**
         * 设置对话框主题
         * @param title
         * @return
         */
        public Builder setTitle(int title){
            ((TextView)layout.findViewById(R.id.tv_title)).setText((String) context.getText(title));
            ((TextView)layout.findViewById(R.id.tv_title)).getPaint().setFakeBoldText(true);
            // Fake bold is set on the view's Paint, so it applies to whatever text the view draws
            // afterwards.
            return this;
        }
        public Builder setTitle(String title){
            ((TextView)layout.findViewById(R.id.tv_title)).setText(title);
            ((TextView)layout.findViewById(R.id.tv_title)).getPaint().setFakeBoldText(true);  
            return this;
        }    

        
        public Builder setMessage(int msg){
            ((TextView)layout.findViewById(R.id.tv_message)).setText((String) context.getText(msg));
            return this;
        }
        public Builder setMessage(String msg){
            ((TextView)layout.findViewById(R.id.tv_message)).setText(msg);
            return this;
        }
        /**
         * 最多显示十行，内容被截断时显示“更多”按钮，点击后展开全文
         * @param msg
         * @param isMore
         * @return
         */
        public Builder setMessage(final String msg, boolean isMore){
            // The cast needs tv_message to be an EllipsizeTextView in the chosen layout. The
            // isMore argument is not read.
            final EllipsizeTextView view = (EllipsizeTextView) layout.findViewById(R.id.tv_message);
            view.setMaxLines(10);
            view.setText(msg);
            // The listener fires after the view works out whether ten lines were enough. The
            // "more" button is wired only if they were not.
            view.setEllipsizeStateListener(new EllipsizeTextView.EllipsizeStateListener() {
				
				@Override
				public void onEllipsizeStateChange(boolean isEllipsize) {
					if (isEllipsize) {

						TextView btn_more = (TextView) layout.findViewById(R.id.btn_more);
						btn_more.setVisibility(View.VISIBLE);
						btn_more.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Freezes the scroll view at its current height before the text
								// expands. For example, if it is 400 px tall now, params.height
								// becomes 400, so the full text scrolls inside that space and the
								// dialog does not grow.
								final ScrollView scrollView = (ScrollView) layout.findViewById(R.id.scrollview_more);						
						        final int height = scrollView.getHeight();						        
						        final ViewGroup.LayoutParams params = scrollView.getLayoutParams();
						        
						        params.height = height;						       
						        scrollView.setLayoutParams(params);						        
						        // Hides the button after the first click, because the text is
						        // already fully shown and cannot be expanded again.
						        v.setVisibility(View.GONE);
						        
						        view.showFullText();
						        
							}
						});
					}
				}
			});
            

            return this;
        }
        
        public Builder setLeftMessage(String msg){
            TextView view = ((TextView)layout.findViewById(R.id.tv_message));
            view.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            view.setText(msg);
            return this;

        }
        
        /**
         * The boolean is not read. Setting the width to MATCH_PARENT gives the left gravity room
         * to move the text to the dialog's edge instead of inside a narrower box.
         */
        public Builder setLeftMessage(String msg, boolean singal){
            TextView view = ((TextView)layout.findViewById(R.id.tv_message));
            view.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Layout params can be null if the view has none yet; in that case only gravity and
            // text are set.
            if(params != null){
            	params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            	view.setLayoutParams(params);
            }
            
            view.setText(msg);
            return this;

        }


        /**
         * Shows a second message line in gray under the main one and left-aligns both texts.
         */
        public Builder setMessageWithColor(String message){
        	    ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((TextView)layout.findViewById(R.id.tv_message_double)).setText(message);
                
                ((TextView)layout.findViewById(R.id.tv_message_double)).setTextColor(Color.GRAY);
                ((TextView)layout.findViewById(R.id.tv_message)).setGravity(Gravity.LEFT);
                ((TextView)layout.findViewById(R.id.tv_message_double)).setGravity(Gravity.LEFT);
                ((TextView)layout.findViewById(R.id.tv_message_double)).setVisibility(View.VISIBLE);
                return this;

        }


        /**
         * The input field is hidden until one of these setters makes it visible. This overload and
         * the next set only a hint, while setEnableEditText sets real text.
         */
        public Builder setEditText(int stringid){
        	
        	((EditText)layout.findViewById(R.id.editText)).setVisibility(View.VISIBLE);	
        	((EditText)layout.findViewById(R.id.editText)).setHint(stringid);
        	return this;
        }
		public Builder setEditText(String hint) {
			((EditText)layout.findViewById(R.id.editText)).setVisibility(View.VISIBLE);	
        	((EditText)layout.findViewById(R.id.editText)).setHint(hint);
        	return this;			
		}
		public Builder setEnableEditText(String iWantEditText) {
			((EditText)layout.findViewById(R.id.editText)).setVisibility(View.VISIBLE);	
        	((EditText)layout.findViewById(R.id.editText)).setText(iWantEditText);
        	return this;			

		}
		/**
		 * The same EditText that getEditTextContent() reads, so a caller can set an input type or
		 * listeners on it.
		 */
		public EditText getEditText() {			
        	return ((EditText)layout.findViewById(R.id.editText));
		}

		/**
		 * A resource id of 0 removes any icon instead of adding one, as setLeftDrawable handles.
		 */
		public void setLeftIcon(int drawableId){
			setLeftDrawable(drawableId);  						
		}

        public Builder setContentView(View v) {
            contentView = v;
            return this;
        }

        /**
         * 设置右边按钮
         * @param rightButtonText
         * @param rightButtonListener
         * @return
         */
        private Builder setRightButton(int rightButtonText, final View.OnClickListener rightButtonListener){
            ((MyCommonButton)layout.findViewById(R.id.rightBtn)).setText((String) context.getText(rightButtonText));
            ((MyCommonButton)layout.findViewById(R.id.rightBtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The caller's listener runs before the dismiss, so it can still read
                        // getEditTextContent() or other dialog views. The null check covers the
                        // dialog field being cleared by the Builder's dismiss().
                        if (null != rightButtonListener) {
                            rightButtonListener.onClick(v);
                        }
                        if(dialog != null){                        	
                        	dialog.dismiss();
                        }
                }
            });
            return this;
        }
        private Builder setRightButton(String rightButtonText, final View.OnClickListener rightButtonListener){
            ((MyCommonButton)layout.findViewById(R.id.rightBtn)).setText(rightButtonText);
            ((MyCommonButton)layout.findViewById(R.id.rightBtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (null != rightButtonListener) {
                            rightButtonListener.onClick(v);
                        }
                        if(dialog != null){                        	
                        	dialog.dismiss();
                        }
                }
            });
            return this;
        }

        /**
         * 设置左边按钮
         * @param leftButtonText
         * @param leftButtonListener
         * @return
         */
        private Builder setLeftButton(int leftButtonText, final View.OnClickListener leftButtonListener){
            ((MyCommonButton)layout.findViewById(R.id.leftBtn)).setText((String) context.getText(leftButtonText));
            ((MyCommonButton)layout.findViewById(R.id.leftBtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // A null listener still closes the dialog, which makes a plain "cancel"
                        // button need no code.
                        if (null != leftButtonListener) {
                            leftButtonListener.onClick(v);
                        }
                        dialog.dismiss();

                }
            });
            return this;
        }
        private Builder setLeftButton(String leftButtonText, final View.OnClickListener leftButtonListener){
            ((MyCommonButton)layout.findViewById(R.id.leftBtn)).setText(leftButtonText);
            ((MyCommonButton)layout.findViewById(R.id.leftBtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (null != leftButtonListener) {
                            leftButtonListener.onClick(v);
                        }
                        dialog.dismiss();

                }
            });
            return this;
        }
        /**
         * The right button is wired before the left, but each works on its own view, so the order
         * has no effect. The message area gets the B2 background, and the button row is made
         * visible.
         */
        public Builder setTwoButton(int leftButtonText, final View.OnClickListener leftButtonListener, int rightButtonText,  final View.OnClickListener rightButtonListener){
            setRightButton(rightButtonText, rightButtonListener);
            setLeftButton(leftButtonText,leftButtonListener);
            
            LinearLayout ll_message = (LinearLayout) layout.findViewById(R.id.message_layout);
            ll_message.setBackgroundResource(R.color.B2);
            
            layout.findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);
            return this;
        }
        public Builder setTwoButton(String leftButtonText, final View.OnClickListener leftButtonListener, String rightButtonText,  final View.OnClickListener rightButtonListener){
            setRightButton(rightButtonText, rightButtonListener);
            setLeftButton(leftButtonText,leftButtonListener);
            
            LinearLayout ll_message = (LinearLayout) layout.findViewById(R.id.message_layout);
            ll_message.setBackgroundResource(R.color.B2);
            
            layout.findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * Attaches the same view tree each time it is called. Android refuses to add a view that
         * already has a parent, so call this once per Builder. It returns the same object as
         * getDialog().
         */
        public CommonDialog create(){
		             dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		             return dialog;
        }
        /**
         * 资源id是否有效
         * @param resId
         * @return
         */
        public boolean isExist(int resId)
        {
            // Android never gives out 0 as a valid resource id, so 0 is used to mean "no icon".
            if(resId==0){
                return false;
            }
            else{
                return true;
            }
        }
        
        private void setLeftDrawable(int drawableId){
            if(isExist(drawableId))
            {
            	// The icon is drawn at its own size, left of the message, with a 10 px gap between
            	// icon and text.
            	Drawable llDrawable = context.getResources().getDrawable(drawableId);                                
                llDrawable.setBounds(0, 0, llDrawable.getIntrinsicWidth(),llDrawable.getIntrinsicHeight());
                
                ((TextView)layout.findViewById(R.id.tv_message)).setCompoundDrawablesWithIntrinsicBounds(llDrawable, null, null, null);
                ((TextView)layout.findViewById(R.id.tv_message)).setCompoundDrawablePadding(10);
            }else{
                ((TextView)layout.findViewById(R.id.tv_message)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        
        
        
        
        /**
         * 设置对话框只有一个按钮
         * @param leftButtonText
         * @param leftButtonListener
         * @return
         */
        public Builder setOneButton(String leftButtonText, final View.OnClickListener leftButtonListener){
            // Uses the single centred button row instead of the two-button row; both paint the
            // message area B2.
            LinearLayout ll_message = (LinearLayout) layout.findViewById(R.id.message_layout);
            ll_message.setBackgroundResource(R.color.B2);
            ((MyCommonButton)layout.findViewById(R.id.centerBtn)).setText(leftButtonText);
            ((MyCommonButton)layout.findViewById(R.id.centerBtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (null != leftButtonListener) {
                            leftButtonListener.onClick(v);
                        }
                        dialog.dismiss();

                }
            });
            layout.findViewById(R.id.one_btn_layout).setVisibility(View.VISIBLE);
            return this;
        }
		public Builder setOneButton(int leftButtonText, final View.OnClickListener leftButtonListener){
            LinearLayout ll_message = (LinearLayout) layout.findViewById(R.id.message_layout);
            ll_message.setBackgroundResource(R.color.B2);
            ((MyCommonButton)layout.findViewById(R.id.centerBtn)).setText((String) context.getText(leftButtonText));
            ((MyCommonButton)layout.findViewById(R.id.centerBtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        if (null != leftButtonListener) {
                            leftButtonListener.onClick(v);
                        }
                        dialog.dismiss();

                }
            });
            layout.findViewById(R.id.one_btn_layout).setVisibility(View.VISIBLE);
            return this;
		}

		/**
		 * The cast requires the Builder to have been made with an Activity. The dialog is closed
		 * only when the Activity behind its themed context is that same Activity. In every case
		 * where the dialog is showing and its context is a ContextThemeWrapper, the reference is
		 * cleared, so later setters and create() see a null dialog.
		 */
		public void dismiss() {
			if (dialog != null && dialog.isShowing()) {
				Activity activity = (Activity) context;
                // 只在对话框依附于创建它的 Activity 时才真正关闭
                if (dialog.getContext() instanceof ContextThemeWrapper) {
                    if ((Activity) ((ContextThemeWrapper) dialog.getContext()).getBaseContext() == activity) {
                        dialog.dismiss();
                        dialog = null;
                    } else {
                        dialog = null;
                    }
                }
            }			
		}

		public boolean isShowing() {
			// This is false both after the Builder's dismiss() and when the dialog was closed in
			// another way.
			return null != dialog && dialog.isShowing();
		}

		/**
		 * Does nothing after dismiss() has cleared the dialog, so calls made at that point are
		 * lost.
		 */
		public void setCancelable(boolean iscencelable) {
			if (null != dialog) {
				dialog.setCancelable(iscencelable);
			}
		}
		
		public void setCanceledOnTouchOutside(boolean b) {
			if (null != dialog) {
				dialog.setCanceledOnTouchOutside(b);
			}			
		}

		/**
		 * Returns the text currently typed in the field, or an empty string if nothing was
		 * entered.
		 */
		public String getEditTextContent() {
			return ((EditText)layout.findViewById(R.id.editText)).getText().toString();
		}
	 
    }
    
}
