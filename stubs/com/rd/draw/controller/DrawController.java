// Stand-in for the romandanylyk PageIndicatorView library (com.romandanylyk:pageindicatorview), which is not served here.
// Only the members that the peers use are declared.
package com.rd.draw.controller;

public class DrawController {

	public interface ClickListener {
		void onIndicatorClicked (int position);
	}
}
