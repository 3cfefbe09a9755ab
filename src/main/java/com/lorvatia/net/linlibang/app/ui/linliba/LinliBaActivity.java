package com.lorvatia.net.linlibang.app.ui.linliba;

import android.os.Bundle;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.ui.user.LinlibaPlazaFragment;
import com.lorvatia.net.linlibang.app.widget.LinlibaTopBarView;

/**
 * Host of the older forum, opened from the home module "1" with the module's name as "title":
 * the top bar and the plaza of posts (type "1", every estate).
 */
public class LinliBaActivity extends BaseActivity {
	public LinlibaPlazaFragment plazaFragment;

	@Override
	protected void onBaseViewReady() {
		setContentView(R.layout.activity_linliba);
		linliquan_topbar = (LinlibaTopBarView) findViewById(R.id.linliba_topbar);
		linliquan_topbar.config(title);
		linliquan_topbar.hideRightButton();
		plazaFragment = new LinlibaPlazaFragment();
		Bundle args = new Bundle();
		args.putString("type", "1");
		plazaFragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().add(R.id.fl_content, plazaFragment).commit();
	}
}
