/*
 * Builds the pages of the history pager from managed code. Registration binds getCount and getItem
 * to managed handlers. The two constructors pass the fragment manager, and optionally a behavior
 * flag, to both the superclass and the managed peer. The Java methods only forward, so page count
 * and page content are decided entirely on the managed side.
 */
package jalrivik;

public class NojoomHistoryFragment_NojoomHistoryPagerAdapter
	extends androidx.fragment.app.FragmentStatePagerAdapter
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Entries end with a newline and join name, JNI signature and handler getter with colons;
		// the final empty string adds nothing.
		__md_methods = 
			"n_getCount:()I:GetGetCountHandler\n" +
			"n_getItem:(I)Landroidx/fragment/app/Fragment;:GetGetItem_IHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.NojoomHistoryFragment+NojoomHistoryPagerAdapter, SelfcareOoredoo.Droid", NojoomHistoryFragment_NojoomHistoryPagerAdapter.class, __md_methods);
	}


	public NojoomHistoryFragment_NojoomHistoryPagerAdapter (androidx.fragment.app.FragmentManager manager, int behavior)
	{
		super (manager, behavior);
		if (getClass () == NojoomHistoryFragment_NojoomHistoryPagerAdapter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NojoomHistoryFragment+NojoomHistoryPagerAdapter, SelfcareOoredoo.Droid", "AndroidX.Fragment.App.FragmentManager, Xamarin.AndroidX.Fragment:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { manager, behavior });
	}


	/**
	 * Without a behavior argument the superclass keeps its default behavior, and the managed peer
	 * receives only the manager.
	 */
	public NojoomHistoryFragment_NojoomHistoryPagerAdapter (androidx.fragment.app.FragmentManager manager)
	{
		super (manager);
		if (getClass () == NojoomHistoryFragment_NojoomHistoryPagerAdapter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NojoomHistoryFragment+NojoomHistoryPagerAdapter, SelfcareOoredoo.Droid", "AndroidX.Fragment.App.FragmentManager, Xamarin.AndroidX.Fragment", this, new java.lang.Object[] { manager });
	}


	@Override
	public int getCount ()
	{
		return n_getCount ();
	}

	private native int n_getCount ();


	@Override
	public androidx.fragment.app.Fragment getItem (int position)
	{
		// Positions run from 0 to getCount() minus one; with a count of 2, only 0 and 1 reach the
		// managed handler.
		return n_getItem (position);
	}

	private native androidx.fragment.app.Fragment n_getItem (int position);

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
