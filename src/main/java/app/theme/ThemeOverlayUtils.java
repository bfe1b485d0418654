package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.example.mammutqa.R;

/** Wraps contexts with the theme overlay declared in a view's attributes. */
public abstract class ThemeOverlayUtils {
  /**
   * Index 0 is android:theme and index 1 is the app theme. The read below gives index 0 priority.
   */
  public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};

  public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

  /**
   * Returns a context with the overlay theme applied, or the given context when no overlay is set
   * or it is already wrapped with that overlay.
   */
  public static Context wrapContext(
          Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
    int themeOverlay = a.getResourceId(0, 0);
    a.recycle();

    // This avoids nesting a second wrapper for an overlay the context already carries.
    boolean alreadyWrapped = (context instanceof ContextThemeWrapper)
        && ((ContextThemeWrapper) context).getThemeResId() == themeOverlay;

    // A resource id of 0 means no overlay was declared.
    if (themeOverlay == 0 || alreadyWrapped) {
      return context;
    }

    Context wrappedContext = new ContextThemeWrapper(context, themeOverlay);

    // These are read from the original context, so the view's own theme attribute is applied on
    // top of the overlay.
    TypedArray themeA = context.obtainStyledAttributes(attrs, themeAttrs);
    int dataTheme = themeA.getResourceId(0, 0);
    int appTheme = themeA.getResourceId(1, 0);
    themeA.recycle();

    int theme = dataTheme != 0 ? dataTheme : appTheme;
    if (theme != 0) {
      // Passing true lets the view's theme override values the overlay already set.
      wrappedContext.getTheme().applyStyle(theme, true);
    }
    return wrappedContext;
  }
}
