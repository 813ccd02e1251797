/*
 * Base Java peer for plan-listing activities. It registers its managed generic type and activates
 * it, and adds no overrides. BYOPHomeActivity and ChangePlanAvailblePlansActivity extend it, and
 * each skips activation here because the getClass check fails for them.
 */
package jallarel;

public class BaseShowAllPlansActivity_1
	extends priraren.B2BBaseSideMenuActivity_1
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// The backtick-1 in the managed name marks a generic type with one type parameter; the
		// Java name carries it as the _1 suffix.
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.BaseShowAllPlansActivity`1, SelfcareOoredoo.Droid", BaseShowAllPlansActivity_1.class, __md_methods);
	}


	public BaseShowAllPlansActivity_1 ()
	{
		super ();
		if (getClass () == BaseShowAllPlansActivity_1.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.BaseShowAllPlansActivity`1, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public BaseShowAllPlansActivity_1 (int p0)
	{
		super (p0);
		if (getClass () == BaseShowAllPlansActivity_1.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.BaseShowAllPlansActivity`1, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { p0 });
	}

	/**
	 * Holds objects passed in by managed code so the Java collector keeps them alive while this
	 * peer exists.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Created lazily, so a peer that never receives a reference never allocates a list.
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
