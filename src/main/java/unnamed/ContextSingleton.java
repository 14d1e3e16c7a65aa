/*
 * Holds the package's single shared Context in an eagerly built instance whose field AppContext
 * reads and writes.
 */
package unnamed;

import android.content.Context;

class ContextSingleton {

	private static final ContextSingleton instance = new ContextSingleton();

	private ContextSingleton() {
	}

	Context context;

	final static ContextSingleton getInstance() {
		return instance;
	}
}
