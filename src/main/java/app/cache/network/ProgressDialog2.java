/*
 * Builds a progress dialog whose views all come from layout and view resources looked up by name
 * at runtime. setup picks one of two paths from the first lookup. If no layout is found, a compact
 * centred window is built from a second layout, with its confirm and cancel buttons hidden.
 * Otherwise a RelativeLayout panel is inflated, its sections are placed according to a stored
 * layoutMode, the panel and logo are sized by screen orientation, and the window is made
 * transparent and full screen. The click handlers read confirmListener and cancelListener only
 * when clicked, so the setters work after construction; progressText and titleView are assigned
 * only on the compact path, so setProgress and setTitle change nothing on the panel path.
 */
package app.cache.network;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ex.ppdfk.mig.R;

import app.event.util.DensityUtil;
import app.text.codec.strings.core.StringCodec;
import app.text.codec.strings.core.StringCodec2;
import app.util2.SharedPrefs;
import app.util2.DebugLog;

import java.text.DecimalFormat;

public class ProgressDialog2 extends Dialog {

	/**
	 * Assigned on both paths of setup. setCancelListener uses it without a null check.
	 */
	public View cancelButton;
	public View confirmButton;
	public TextView messageText;
	public TextView titleView;
	public ImageView closeButton;
	public TextView percentText;
	public TextView progressText;
	public ImageView progressIcon;

	public LinearLayout rootLayout;
	public ImageView logoImage;
	/**
	 * Resource id looked up on the panel path. midLayout is the panel view with this id, and in
	 * layoutMode 1 bottomLayout is placed below it.
	 */
	public int bottomId;
	/**
	 * Resource id looked up on the panel path. bottomLayout is the panel view with this id, and in
	 * layoutMode 0 midLayout is placed below it.
	 */
	public int topViewId;
	public LinearLayout bottomLayout;
	public LinearLayout midLayout;
	/**
	 * Read from SharedPrefs with a default of 0. Value 0 moves midLayout and value 1 moves
	 * bottomLayout; any other value keeps the positions from the inflated XML.
	 */
	public int layoutMode;

	/**
	 * Read when the button is clicked rather than when the handler is attached, so a null value
	 * makes the click do nothing.
	 */
	public View.OnClickListener confirmListener = null;
	public View.OnClickListener cancelListener = null;

	/**
	 * message must not be null, because setup calls length() on it. percent is a whole number such
	 * as 45, unlike the fraction that setProgress takes.
	 */
	public ProgressDialog2(Context context, int percent, String message) {
		super(context);
		setup(context, percent, message);
	}

	/**
	 * percent is a fraction: 0.42f becomes (int) 42.0 = 42, and 0.999f is truncated to 99. Zero or
	 * negative values leave the views as they are, as does the panel path, where progressText
	 * stays null.
	 */
	public void setProgress(float percent) {
		if (percent > 0 && progressText != null) {
			progressText.setText(StringCodec2.decode(new byte[]{}, 80)
					+ ((int) (percent * 100.0f)) + StringCodec.decode(new byte[]{}, 230));
			progressText.setVisibility(View.VISIBLE);
			progressIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 디얄로그 세팅
	 */
	public void setup(Context context, int percent, String message) {
		// Resources.getIdentifier returns 0 when no resource matches the name, so a missing layout
		// leaves this at 0 or below.
		int layoutId = 0;
		{
			Resources resources = getContext().getResources();

			String PKG_NAME = getContext().getPackageName();

			layoutId = resources.getIdentifier(StringCodec2.decode(new byte[]{}, 59),
					StringCodec2.decode(new byte[]{}, 96), PKG_NAME);

			// layoutMode is kept across launches in SharedPrefs and is read once, here, before
			// either branch uses it.
			layoutMode = SharedPrefs.getInt(StringCodec2.decode(new byte[]{}, 26),
					StringCodec2.decode(new byte[]{}, 219), 0);

			DebugLog.logDebugMessage(StringCodec2.decode(new byte[]{}, 210),
					StringCodec.decode(new byte[]{}, 160) + layoutMode
					+ StringCodec2.decode(new byte[]{}, 117) + percent);
		}

		// Compact path: the first layout name did not resolve, so a second layout is inflated into
		// a window that wraps its content.
		if (layoutId <= 0) {
			String PKG_NAME = context.getPackageName();

			// The window is centred and sized to wrap its content before the content is set, so
			// the compact layout keeps its natural size.
			Window window = getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			window.setGravity(Gravity.CENTER);
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);

			Resources myResources = context.getResources();
			
			String PACKAGE_NAME = context.getPackageName();

			layoutId = myResources.getIdentifier(StringCodec.decode(new byte[]{}, 120),
					StringCodec.decode(new byte[]{}, 105), PACKAGE_NAME);

			// Inflating with a null parent means the root's layout_ attributes are not applied;
			// the window sizing above decides the size instead.
			ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);

			TextView tv = layout.findViewById(R.id.o0v);
			tv.setText(StringCodec.decode(new byte[]{}, 78));

			// The findViewById calls below search the dialog's content, so they only find views
			// after this setContentView.
			setContentView(layout);
			Resources myResource = context.getResources();
			int bg = myResource.getIdentifier(StringCodec2.decode(new byte[]{}, 245),
					StringCodec.decode(new byte[]{}, 187), PKG_NAME);

			getWindow().setBackgroundDrawableResource(bg);

			// 지정하고자한 퍼센트 지정
			if (percent > 0) {
				DecimalFormat df = new DecimalFormat(StringCodec2.decode(new byte[]{}, 116));

				Resources resourceperrcent = context.getResources();
				String myPackagepercent = context.getPackageName();
				int intpercent = resourceperrcent.getIdentifier(
						StringCodec2.decode(new byte[]{}, 59), StringCodec2.decode(new byte[]{}, 77),
						myPackagepercent);
				TextView tv_percent = findViewById(intpercent);

				if (tv_percent != null)
					tv_percent.setText(df.format(percent / 100.0) + StringCodec2.decode(new byte[]{}, 187));
			}

			// 지정하고자한 텍스트 지정
			if (message.length() > 0) {
				Resources resourcemessage = context.getResources();
				String myPackagemessage = context.getPackageName();
				int intmessage = resourcemessage.getIdentifier(StringCodec2.decode(new byte[]{}, 105),
						StringCodec.decode(new byte[]{}, 115), myPackagemessage);

				TextView tv_message = findViewById(intmessage);

				if (tv_message != null) {
					// A repeat limit of -1 repeats the marquee without end. The focus settings and
					// requestFocus put the text view in the focused state that marquee scrolling
					// runs in.
					tv_message.setHorizontallyScrolling(true); 
					tv_message.setMarqueeRepeatLimit(-1); 
					tv_message.setClickable(true); 
					tv_message.setFocusableInTouchMode(true); 
					tv_message.requestFocus(); // 텍스트 뷰에 포커스 지정!
					tv_message.setText(message);
				}
			}

			// 진행도 부분
			{

				Resources resourceprogress_text = context.getResources();
				String myPackageprogress_text = context.getPackageName();
				int intprogress_text = resourceprogress_text.getIdentifier(
						StringCodec.decode(new byte[]{}, 31), StringCodec2.decode(new byte[]{}, 219),
						myPackageprogress_text);
				progressText = findViewById(intprogress_text);

				Resources resourceicon = context.getResources();
				String myPackageicon = context.getPackageName();
				int intpicon = resourceicon.getIdentifier(
						StringCodec2.decode(new byte[]{}, 245), StringCodec2.decode(new byte[]{}, 132),
						myPackageicon);
				progressIcon = findViewById(intpicon);
			}

			// on-off버튼
			Resources resourceButton = context.getResources();
			String myPackageButton = context.getPackageName();
			int intButton = resourceButton.getIdentifier(
					StringCodec.decode(new byte[]{}, 82), StringCodec2.decode(new byte[]{}, 112),
					myPackageButton);

			// This dismiss button is optional; without it, the dialog closes only through other
			// means such as back or cancel.
			ImageButton dismissButton = findViewById(intButton);

			if (dismissButton != null) {
				dismissButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
			}
			// 컨펌/캔설버튼 모두 고정된 다이얼로그 시 버튼이 출력되지 않음
			Resources resource1 = context.getResources();

			String myPackage1 = context.getPackageName();

			int intValue1 = resource1.getIdentifier(StringCodec2.decode(new byte[]{}, 157),
					StringCodec2.decode(new byte[]{}, 157), myPackage1);

			confirmButton = findViewById(intValue1);

			if (confirmButton != null) {

				confirmButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (confirmListener != null) {
							confirmListener.onClick(v);
						}
					}
				});
			}

			// The button starts hidden, and setConfirmListener shows it again when given a
			// non-null listener. This line expects the layout to contain the button.
			confirmButton.setVisibility(View.GONE);

			Resources resourcec = context.getResources();

			String myPackagec = context.getPackageName();

			int intValuec = resourcec.getIdentifier(StringCodec.decode(new byte[]{}, 228),
					StringCodec2.decode(new byte[]{}, 35), myPackagec);

			cancelButton = findViewById(intValuec);

			if (cancelButton != null) {
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (cancelListener != null) {
							cancelListener.onClick(v);
						}
					}
				});
			}

			// Hidden by default, in the same way as the confirm button, until setCancelListener
			// receives a non-null listener.
			cancelButton.setVisibility(View.GONE);

			Resources titleView = context.getResources();

			String titlemyPackage = context.getPackageName();

			int titleintValue = titleView.getIdentifier(StringCodec2.decode(new byte[]{}, 48),
					StringCodec2.decode(new byte[]{}, 197), titlemyPackage);

			// The this. prefix is required because the local Resources variable named titleView
			// hides the field here.
			this.titleView = findViewById(titleintValue);

		} else {

			// Panel path: the cast requires the layout's root to be a RelativeLayout, because the
			// rules set below are RelativeLayout rules.
			RelativeLayout panel = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);

			Resources resourcel = getContext().getResources();
			String myPackagel = getContext().getPackageName();
			// idl is both rootLayout's id and, later, the anchor that the logo is placed above.
			int idl = resourcel.getIdentifier(StringCodec.decode(new byte[]{}, 171),
					StringCodec2.decode(new byte[]{}, 236), myPackagel);

			Resources resources = getContext().getResources();

			String myPackage = getContext().getPackageName();

			int id2 = resources.getIdentifier(StringCodec.decode(new byte[]{}, 218),
					StringCodec2.decode(new byte[]{}, 24), myPackage);

			rootLayout = panel.findViewById(idl);

			logoImage = panel.findViewById(id2);

			Resources resourcet = getContext().getResources();

			String myPackaget = getContext().getPackageName();

			int idt = resourcet.getIdentifier(StringCodec.decode(new byte[]{}, 174),
					StringCodec2.decode(new byte[]{}, 229), myPackaget);

			messageText = panel.findViewById(idt);

			Resources resources4 = getContext().getResources();

			String myPackage4 = getContext().getPackageName();

			int id4 = resources4.getIdentifier(StringCodec2.decode(new byte[]{}, 81),
					StringCodec2.decode(new byte[]{}, 46), myPackage4);

			percentText = panel.findViewById(id4);

			Resources resources5 = getContext().getResources();

			String myPackage5 = getContext().getPackageName();

			int id5 = resources5.getIdentifier(StringCodec.decode(new byte[]{}, 162),
					StringCodec2.decode(new byte[]{}, 104), myPackage5);

			confirmButton = panel.findViewById(id5);

			Resources resources6 = getContext().getResources();

			String myPackage6 = getContext().getPackageName();

			int id6 = resources6.getIdentifier(StringCodec.decode(new byte[]{}, 86),
					StringCodec2.decode(new byte[]{}, 122), myPackage6);

			cancelButton = panel.findViewById(id6);

			Resources resource7 = getContext().getResources();

			String myPackage7 = getContext().getPackageName();

			int id7 = resource7.getIdentifier(StringCodec2.decode(new byte[]{}, 208),
					StringCodec.decode(new byte[]{}, 25), myPackage7);

			closeButton = panel.findViewById(id7);

			Resources resourcea = getContext().getResources();

			String myPackagea = getContext().getPackageName();

			topViewId = resourcea.getIdentifier(StringCodec.decode(new byte[]{}, 114),
					StringCodec2.decode(new byte[]{}, 59), myPackagea);

			Resources resourceb = getContext().getResources();

			String myPackageb = getContext().getPackageName();

			bottomId = resourceb.getIdentifier(StringCodec.decode(new byte[]{}, 199),
					StringCodec.decode(new byte[]{}, 179), myPackageb);

			bottomLayout = panel.findViewById(topViewId);

			midLayout = panel.findViewById(bottomId);


			// Mode 0 places midLayout 10dp below the view with id topViewId; mode 1 places
			// bottomLayout 10dp below the view with id bottomId. Each mode replaces that view's
			// params with MATCH_PARENT width.
			if (layoutMode == 0) {
				// layout mid
				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params3.addRule(RelativeLayout.BELOW, topViewId);
				params3.topMargin = DensityUtil.dp(context, 10);
				midLayout.setLayoutParams(params3);
			} else if (layoutMode == 1) {
				// layout bottom
				RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params4.addRule(RelativeLayout.BELOW, bottomId);
				params4.topMargin = DensityUtil.dp(context, 10);
				bottomLayout.setLayoutParams(params4);
			}

			// The same divide-by-100 formatting as the compact path, with the panel's own pattern
			// and suffix.
			if (percent > 0) {
				DecimalFormat df = new DecimalFormat(
						StringCodec2.decode(new byte[]{}, 140));

				if (percentText != null) {
					String value = df.format(percent / 100.0) + StringCodec.decode(new byte[]{}, 219);
					percentText.setText(value);
				}
			}

			if (message.length() > 0) {
				if (messageText != null) {

					messageText.setText(message);

					messageText.setHorizontallyScrolling(true); 
					messageText.setMarqueeRepeatLimit(-1); 
					messageText.setClickable(true); 
					messageText.setFocusableInTouchMode(true); 
					messageText.requestFocus(); // 텍스트 뷰에 포커스 지정!

					// Clicking the message takes focus again, so the marquee can scroll after
					// focus has moved elsewhere.
					messageText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							messageText.setClickable(true); 
							messageText.setFocusableInTouchMode(true); 
							messageText.requestFocus(); // 텍스트 뷰에 포커스 지정!
						}
					});

				}
			}

			// On this path the close, confirm and cancel views are used without null checks, so
			// the panel layout must contain all three.
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			confirmButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (confirmListener != null) {
						confirmListener.onClick(v);
					}
				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (cancelListener != null) {
						cancelListener.onClick(v);
					}
				}
			});

			// Pixel size of the default display, used below to choose the landscape or portrait
			// sizing.
			DisplayMetrics dp = new DisplayMetrics();
			getWindow().getWindowManager().getDefaultDisplay().getMetrics(dp);
			int displayWidth = dp.widthPixels;
			int displayHeight = dp.heightPixels;

			int BOTTOM_HEIGHT = DensityUtil.dp(getContext(), 60);
			// In portrait, 350dp is the panel height. In landscape it is an upper bound, capped at
			// the display height.
			int LOGO_HEIGHT = DensityUtil.dp(getContext(), 350); // <---이 값을 조정하여 세로 크기 변경 가능

			String str = StringCodec.decode(new byte[]{}, 177) + (LOGO_HEIGHT)
					+ StringCodec.decode(new byte[]{}, 89) + displayWidth
					+ StringCodec.decode(new byte[]{}, 135) + displayHeight;

			DebugLog.logDebugMessage(StringCodec2.decode(new byte[]{}, 244), str);

			// 이 값으로 이미지 크기 조정
			if (displayWidth > displayHeight) {
				int temp_height = LOGO_HEIGHT;
				if (LOGO_HEIGHT > displayHeight) {
					temp_height = displayHeight;
				}

				// layout size
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						temp_height - BOTTOM_HEIGHT, temp_height
								- BOTTOM_HEIGHT - DensityUtil.dp(getContext(), 10));
				// The negative bottom margin of one bottom-strip height lets the panel overlap the
				// space the logo strip occupies.
				params1.bottomMargin = BOTTOM_HEIGHT * -1;
				// Rule 13 is RelativeLayout.CENTER_IN_PARENT, which centres the panel in both
				// directions.
				params1.addRule(13);

				rootLayout.setLayoutParams(params1);

				str = StringCodec2.decode(new byte[]{}, 237) + temp_height;
				DebugLog.logDebugMessage(StringCodec2.decode(new byte[]{}, 162), str);

				// layout bottom
				str = StringCodec2.decode(new byte[]{}, 105) + BOTTOM_HEIGHT;
				DebugLog.logDebugMessage(StringCodec.decode(new byte[]{}, 167), str);

				int margin = DensityUtil
						.dp(getContext(), 70);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						temp_height - ( margin * 2), BOTTOM_HEIGHT);
				params.bottomMargin = DensityUtil
						.dp(getContext(), -34);

				params.topMargin = DensityUtil.dp(getContext(), 10);
				// The logo is anchored above rootLayout (id idl) and pulled 34dp down by the
				// negative margin, so it overlaps the panel's top edge.
				params.addRule(RelativeLayout.ABOVE, idl);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);

				logoImage.setLayoutParams(params);

				// close button size
				int size = DensityUtil.dp(getContext(), 40);
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						size, size);
				// The 40dp close button sits to the right of the logo (id2), 10dp from it and 18dp
				// down.
				params2.addRule(RelativeLayout.RIGHT_OF, id2);
				params2.leftMargin = DensityUtil.dp(getContext(), 10);
				params2.topMargin = DensityUtil.dp(getContext(), 18);

				closeButton.setLayoutParams(params2);
			} else {

				int margin = DensityUtil
						.dp(getContext(), 30);

				// layout size
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, LOGO_HEIGHT);
				params1.rightMargin = margin;
				params1.leftMargin = margin;

				params1.addRule(13);

				rootLayout.setLayoutParams(params1);

				// layout bottom
				margin = DensityUtil
						.dp(getContext(), 70);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, BOTTOM_HEIGHT);
				params.rightMargin = margin;
				params.leftMargin = margin;

				params.bottomMargin = DensityUtil.dp(getContext(),
						-22);
				params.addRule(RelativeLayout.ABOVE, idl);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);

				logoImage.setLayoutParams(params);
			}

			// requestWindowFeature must run before content is set, or Android throws. This path
			// has not called setContentView before this point.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(panel, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			// The window is cleared of dimming, padding and background, and stretched to full
			// screen, so only the panel's own drawing shows.
			Window window0 = getWindow();

			if (window0 != null) {
				window0.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				window0.getDecorView().setPadding(0, 0, 0, 0);
				window0.setBackgroundDrawable(new ColorDrawable(0x00000000));
				window0.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				window0.setDimAmount(0.0f);
			}
		}
	}

	/**
	 * A null listener hides the button and clears the callback, and a non-null one shows it. Call
	 * this only after construction, because confirmButton is set in setup.
	 */
	public void setConfirmListener(View.OnClickListener listener) {
		int visibility = listener == null ? View.GONE : View.VISIBLE;
		confirmButton.setVisibility(visibility);
		confirmListener = listener;
	}

	public void setCancelListener(View.OnClickListener listener) {
		int visibility = listener == null ? View.GONE : View.VISIBLE;
		cancelButton.setVisibility(visibility);
		cancelListener = listener;
	}

	@Override
	public void setTitle(CharSequence title) {
		if (title.length() > 0) {
			if (titleView != null) {
				titleView.setText(title);
			}
		}
	}

}
