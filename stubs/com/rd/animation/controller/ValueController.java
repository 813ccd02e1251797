// Stand-in for the romandanylyk PageIndicatorView library (com.romandanylyk:pageindicatorview), which is not served here.
// Only the members that the peers use are declared.
package com.rd.animation.controller;

public class ValueController {

	public interface UpdateListener {
		void onValueUpdated (com.rd.animation.data.Value value);
	}
}
