// Stand-in for FancyButtons (not served here): a TextView drawn as a centred button with rounded corners, a
// background colour and a pressed colour. XML attributes (res/values/attrs_fancybuttons.xml): fb_text,
// fb_textColor, fb_defaultColor, fb_focusColor, fb_radius, fb_textSize. A disabled button is drawn half-transparent.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import org.valvovo.ultimatefishingknots.R;

/**
 * This is a TextView, unlike FancyButtons, whose FancyButton is a LinearLayout holding text and
 * icon views; only the six attributes read below have any effect.
 */
public class FancyButton extends TextView {
    private int defaultColor = Color.BLACK;
    private int focusColor = Color.DKGRAY;
    private float radius;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        int padding = Math.round(10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setTextColor(Color.WHITE);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FancyButton);
        try {
            CharSequence text = a.getText(R.styleable.FancyButton_fb_text);
            if (text != null) {
                setText(text);
            }
            if (a.hasValue(R.styleable.FancyButton_fb_textColor)) {
                setTextColor(a.getColor(R.styleable.FancyButton_fb_textColor, Color.WHITE));
            }
            if (a.hasValue(R.styleable.FancyButton_fb_textSize)) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.FancyButton_fb_textSize, getTextSize()));
            }
            defaultColor = a.getColor(R.styleable.FancyButton_fb_defaultColor, defaultColor);
            focusColor = a.getColor(R.styleable.FancyButton_fb_focusColor, focusColor);
            radius = a.getDimension(R.styleable.FancyButton_fb_radius, 0);
        } finally {
            a.recycle();
        }
        updateBackground();
    }

    /** Changes the button colour, keeping the rounded corners and the pressed colour. */
    @Override
    public void setBackgroundColor(int color) {
        defaultColor = color;
        updateBackground();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, shape(focusColor));
        background.addState(new int[] {android.R.attr.state_focused}, shape(focusColor));
        background.addState(new int[0], shape(defaultColor));
        setBackground(background);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }
}
