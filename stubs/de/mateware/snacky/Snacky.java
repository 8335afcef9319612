// Stand-in for Snacky (not served here): builds a Material Snackbar on the activity's content view; success()
// is green, error() red, with white text, the optional start icon and the optional action.
package de.mateware.snacky;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

public class Snacky {
    public static final int LENGTH_INDEFINITE = Snackbar.LENGTH_INDEFINITE;
    public static final int LENGTH_SHORT = Snackbar.LENGTH_SHORT;
    public static final int LENGTH_LONG = Snackbar.LENGTH_LONG;

    private static final int SUCCESS_COLOR = 0xFF388E3C;
    private static final int ERROR_COLOR = 0xFFD32F2F;

    private Snacky() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Activity activity;
        private CharSequence text = "";
        private int duration = LENGTH_SHORT;
        private CharSequence actionText;
        private View.OnClickListener actionClickListener;
        private int iconResId;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setActionText(CharSequence actionText) {
            this.actionText = actionText;
            return this;
        }

        public Builder setActionClickListener(View.OnClickListener listener) {
            this.actionClickListener = listener;
            return this;
        }

        public Builder setIcon(int drawableResId) {
            this.iconResId = drawableResId;
            return this;
        }

        public Snackbar success() {
            return make(SUCCESS_COLOR);
        }

        public Snackbar error() {
            return make(ERROR_COLOR);
        }

        private Snackbar make(int backgroundColor) {
            if (activity == null) {
                throw new IllegalStateException("Snacky: setActivity was not called");
            }
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), text, duration);
            snackbar.setBackgroundTint(backgroundColor);
            snackbar.setTextColor(Color.WHITE);
            snackbar.setActionTextColor(Color.WHITE);
            if (actionText != null) {
                View.OnClickListener listener = actionClickListener != null ? actionClickListener : v -> { };
                snackbar.setAction(actionText, listener);
            }
            if (iconResId != 0) {
                TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                if (textView != null) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
                    textView.setCompoundDrawablePadding(
                            Math.round(8 * activity.getResources().getDisplayMetrics().density));
                }
            }
            return snackbar;
        }
    }
}
