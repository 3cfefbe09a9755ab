/*
 * Picks the indicator drawer for the options' style: 2 gives a dash drawer, 4 a round-rect drawer,
 * and every other value a circle drawer.
 */
package indicator;

import com.zhpan.bannerview.indicator.drawer.CircleDrawer;
import com.zhpan.bannerview.indicator.drawer.DashDrawer;
import com.zhpan.bannerview.indicator.drawer.IDrawer;
import com.zhpan.bannerview.indicator.drawer.RoundRectDrawer;
import com.zhpan.bannerview.manager.IndicatorOptions;

public class IndicatorDrawerFactory {
  public static IDrawer createDrawer(IndicatorOptions indicatorOptions) {
    if (indicatorOptions.getIndicatorStyle() == 2) {
      return new DashDrawer(indicatorOptions);
    } else if (indicatorOptions.getIndicatorStyle() == 4) {
      return new RoundRectDrawer(indicatorOptions);
    } else {
      // Any style besides 2 and 4, such as 0, 1 or 3, ends up here.
      return new CircleDrawer(indicatorOptions);
    }
  }
}
