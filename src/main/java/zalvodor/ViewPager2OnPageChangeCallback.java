package zalvodor;

/**
 * Binds a ViewPager2 page-change callback to a managed peer and forwards only page selection. The
 * other page-change callbacks keep their empty defaults from OnPageChangeCallback. One constructor
 * passes a PageIndicatorView to the managed constructor; the Java side stores nothing itself.
 */
public class ViewPager2OnPageChangeCallback
	extends androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// The signature (I)V means one int parameter, the selected page position, and no return
		// value.
		__md_methods = 
			"n_onPageSelected:(I)V:GetOnPageSelected_IHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.ViewPager2OnPageChangeCallback, SelfcareOoredoo.Droid", ViewPager2OnPageChangeCallback.class, __md_methods);
	}


	public ViewPager2OnPageChangeCallback ()
	{
		super ();
		if (getClass () == ViewPager2OnPageChangeCallback.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.ViewPager2OnPageChangeCallback, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	/**
	 * The indicator view goes only into the activation arguments. The Java parent is built with
	 * its no-argument constructor because it takes no parameters.
	 */
	public ViewPager2OnPageChangeCallback (crc64fd8dcc5ed5edde9f.PageIndicatorView pageIndicatorView)
	{
		super ();
		if (getClass () == ViewPager2OnPageChangeCallback.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.ViewPager2OnPageChangeCallback, SelfcareOoredoo.Droid", "Selfcare.Droid.Components.PageIndicatorView, SelfcareOoredoo.Droid", this, new java.lang.Object[] { pageIndicatorView });
	}


	@Override
	public void onPageSelected (int position)
	{
		// The position is the zero-based index ViewPager2 reports, and it is passed through
		// unchanged.
		n_onPageSelected (position);
	}

	private native void n_onPageSelected (int position);

	/**
	 * The list is allocated on the first add and emptied, not discarded, on clear.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
