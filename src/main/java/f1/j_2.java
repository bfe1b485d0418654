package f1;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Minified name of SwipeRefreshLayout.OnRefreshListener. */
public interface j_2 extends SwipeRefreshLayout.OnRefreshListener {
}
