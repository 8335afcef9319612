// Stand-in for Google's native ad templates (not served here): the look given to a TemplateView.
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {
    private final ColorDrawable mainBackgroundColor;

    private NativeTemplateStyle(ColorDrawable mainBackgroundColor) {
        this.mainBackgroundColor = mainBackgroundColor;
    }

    public ColorDrawable getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    /**
     * Keeps only the main background colour, out of the real builder's many style options.
     */
    public static class Builder {
        private ColorDrawable mainBackgroundColor;

        public Builder withMainBackgroundColor(ColorDrawable color) {
            this.mainBackgroundColor = color;
            return this;
        }

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle(mainBackgroundColor);
        }
    }
}
