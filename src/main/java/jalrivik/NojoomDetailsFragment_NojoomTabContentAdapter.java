/*
 * Supplies the tabs of a fragment pager from managed code. The static block registers handlers for
 * getCount and getItem. Each constructor hands the managed peer the same arguments the superclass
 * received, and both overrides only forward to native methods. The managed peer therefore alone
 * decides how many pages exist and which fragment fills each.
 */
package jalrivik;

public class NojoomDetailsFragment_NojoomTabContentAdapter
	extends androidx.fragment.app.FragmentStatePagerAdapter
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// One entry per native method below, each written as name, JNI signature and handler
		// getter joined by colons and ended by a newline.
		__md_methods = 
			"n_getCount:()I:GetGetCountHandler\n" +
			"n_getItem:(I)Landroidx/fragment/app/Fragment;:GetGetItem_IHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.NojoomDetailsFragment+NojoomTabContentAdapter, SelfcareOoredoo.Droid", NojoomDetailsFragment_NojoomTabContentAdapter.class, __md_methods);
	}


	public NojoomDetailsFragment_NojoomTabContentAdapter (androidx.fragment.app.FragmentManager manager, int behavior)
	{
		super (manager, behavior);
		if (getClass () == NojoomDetailsFragment_NojoomTabContentAdapter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NojoomDetailsFragment+NojoomTabContentAdapter, SelfcareOoredoo.Droid", "AndroidX.Fragment.App.FragmentManager, Xamarin.AndroidX.Fragment:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { manager, behavior });
	}


	/**
	 * This form keeps the superclass's default behavior and tells the managed peer only about the
	 * manager.
	 */
	public NojoomDetailsFragment_NojoomTabContentAdapter (androidx.fragment.app.FragmentManager manager)
	{
		super (manager);
		if (getClass () == NojoomDetailsFragment_NojoomTabContentAdapter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.NojoomDetailsFragment+NojoomTabContentAdapter, SelfcareOoredoo.Droid", "AndroidX.Fragment.App.FragmentManager, Xamarin.AndroidX.Fragment", this, new java.lang.Object[] { manager });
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
		// The pager asks only for positions below getCount(), so a count of 3 sends positions 0, 1
		// and 2 to the managed handler.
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
