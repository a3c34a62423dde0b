package app.ads;

import j.util.ResultCallback;

/**
 * Mirrors session events into the manager's loaded and failed flags.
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
		this.manager.loaded = true;
		this.manager.failed = false;
	}

	@Override
	public void a(String message, g.c.a.g1.c ad) {
		this.manager.loaded = false;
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
		this.manager.loaded = false;
		// Reinitializes with the last context and slot before notifying the dismiss listener.
		this.manager.init(this.manager.context, this.manager.adSlot);

		ResultCallback listener = this.manager.dismissListener;

		if (listener != null) {
			listener.onResult(null);
		}
	}
}
