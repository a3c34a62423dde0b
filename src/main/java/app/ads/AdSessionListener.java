package app.ads;

import j.util.ResultCallback;

/**
 * Mirrors session events into the manager's loading and failed flags.
 */
public class AdSessionListener implements g.c.a.g1.c.c_2 {
	public final AdSessionManager manager;

	public AdSessionListener(AdSessionManager manager) {
		this.manager = manager;
	}

	@Override
	public void a(g.c.a.g1.c ad) {
	}

	@Override
	public void e(g.c.a.g1.c ad) {
		this.manager.loading = true;
		this.manager.failed = false;
	}

	@Override
	public void a(String message, g.c.a.g1.c ad) {
		this.manager.loading = false;
		this.manager.failed = true;
	}

	@Override
	public void c(g.c.a.g1.c ad) {
	}

	@Override
	public void b(g.c.a.g1.c ad) {
		this.manager.adGate.markFullAdShown();
	}

	@Override
	public void d(g.c.a.g1.c ad) {
		this.manager.loading = false;
		// Reinitializes with the last context and slot before notifying the dismiss listener.
		this.manager.init(this.manager.context, this.manager.adSlot);

		ResultCallback list = this.manager.dismissListener;

		if (list != null) {
			list.onResult(null);
		}
	}
}
