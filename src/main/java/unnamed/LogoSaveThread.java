package unnamed;

import com.taobao.etao.searchlist.ProductDetailAdapter;

/** Saves, off the main thread, which shop kinds' logos the product screen has kept. */
public class LogoSaveThread extends Thread {

	private final ProductDetailAdapter adapter;

	public LogoSaveThread(ProductDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.saveLogoCache();
	}
}
