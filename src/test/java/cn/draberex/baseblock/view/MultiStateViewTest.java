package cn.draberex.baseblock.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.draberex.baseblock.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiStateViewTest {

    @Test
    public void showsOnlyThePageOfTheStateSet() {
        MultiStateView view = new MultiStateView(RuntimeEnvironment.getApplication());
        TextView content = new TextView(RuntimeEnvironment.getApplication());
        view.addView(content);
        assertSame(content, view.getView(MultiStateView.VIEW_STATE_CONTENT));
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, view.getView(MultiStateView.VIEW_STATE_EMPTY).getVisibility());

        view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, view.getView(MultiStateView.VIEW_STATE_EMPTY).getVisibility());
        assertEquals(View.GONE, view.getView(MultiStateView.VIEW_STATE_ERROR).getVisibility());
        // the base screens find the empty page's views through the MultiStateView
        assertSame(view.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.empty_msg), view.findViewById(R.id.empty_msg));

        view.setViewState(MultiStateView.VIEW_STATE_ERROR);
        assertEquals(View.VISIBLE, view.getView(MultiStateView.VIEW_STATE_ERROR).getVisibility());
        assertEquals(View.GONE, view.getView(MultiStateView.VIEW_STATE_EMPTY).getVisibility());
        assertEquals(MultiStateView.VIEW_STATE_ERROR, view.getViewState());
    }
}
