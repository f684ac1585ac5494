/*
 * Builds a PopupWindow around the inflated content and, when showArrow is set, adds a triangle
 * drawn by a two-by-one path that points toward the anchor. Gravity.TOP puts the arrow below the
 * content and raises the popup by the heights of the anchor and the box, so it sits above the
 * anchor. The horizontal offset centres the box on the anchor.
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for the JitPack-only tooltip library of the same name (not served here), with the
 * members the app calls: a PopupWindow that shows the text in the given content view above
 * (Gravity.TOP) or below the anchor, centred on it, with an optional arrow that points at it.
 */
public class SimpleTooltip {

    public interface OnDismissListener {
        void onDismiss(SimpleTooltip tooltip);
    }

    private final PopupWindow popupWindow;
    private final View anchorView;
    private final boolean above;

    private SimpleTooltip(Builder builder) {
        anchorView = builder.anchorView;
        above = builder.gravity == Gravity.TOP;
        View content = LayoutInflater.from(builder.context).inflate(builder.layoutId, null);
        ((TextView) content.findViewById(builder.textViewId)).setText(builder.text);
        LinearLayout box = new LinearLayout(builder.context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.addView(content);
        if (builder.showArrow) {
            Path path = new Path();
            path.moveTo(0, above ? 0 : 1);
            path.lineTo(2, above ? 0 : 1);
            path.lineTo(1, above ? 1 : 0);
            path.close();
            ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 2, 1));
            arrow.getPaint().setColor(builder.arrowColor);
            View arrowView = new View(builder.context);
            arrowView.setBackground(arrow);
            int size = (int) (12 * builder.context.getResources().getDisplayMetrics().density);
            box.addView(arrowView, above ? 1 : 0, new LinearLayout.LayoutParams(2 * size, size));
        }
        popupWindow = new PopupWindow(box, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable);
        popupWindow.setOutsideTouchable(builder.dismissOnOutsideTouch);
        if (builder.dismissOnInsideTouch) {
            box.setOnClickListener(v -> dismiss());
        }
        popupWindow.setOnDismissListener(() -> {
            if (builder.onDismissListener != null) {
                builder.onDismissListener.onDismiss(this);
            }
        });
    }

    public void show() {
        View box = popupWindow.getContentView();
        box.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int y = above ? -(anchorView.getHeight() + box.getMeasuredHeight()) : 0;
        popupWindow.showAsDropDown(anchorView, (anchorView.getWidth() - box.getMeasuredWidth()) / 2, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {

        private final Context context;
        private View anchorView;
        private CharSequence text;
        private int gravity = Gravity.BOTTOM;
        private boolean dismissOnOutsideTouch;
        private boolean dismissOnInsideTouch;
        private OnDismissListener onDismissListener;
        private int arrowColor;
        private boolean showArrow;
        private int layoutId;
        private int textViewId;
        private boolean focusable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public Builder onDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        public Builder showArrow(boolean showArrow) {
            this.showArrow = showArrow;
            return this;
        }

        public Builder contentView(int layoutId, int textViewId) {
            this.layoutId = layoutId;
            this.textViewId = textViewId;
            return this;
        }

        public Builder focusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
