/*
 * Supplies the pages of a ViewPager from .NET. FragmentStatePagerAdapter asks getCount for the
 * number of pages and getItem for the fragment at a position, and both calls forward to native
 * methods bound by the static block. Each constructor passes its FragmentManager, and optionally a
 * behavior flag, to the base adapter before activating the managed peer with the same arguments.
 */
package jalrivik;

public class InvoicesDetailsFragment_InvoicesViewPagerAdapter
	extends androidx.fragment.app.FragmentStatePagerAdapter
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_getCount:()I:GetGetCountHandler\n" +
			"n_getItem:(I)Landroidx/fragment/app/Fragment;:GetGetItem_IHandler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.InvoicesDetailsFragment+InvoicesViewPagerAdapter, SelfcareOoredoo.Droid", InvoicesDetailsFragment_InvoicesViewPagerAdapter.class, __md_methods);
	}


	public InvoicesDetailsFragment_InvoicesViewPagerAdapter (androidx.fragment.app.FragmentManager fragmentManager)
	{
		super (fragmentManager);
		if (getClass () == InvoicesDetailsFragment_InvoicesViewPagerAdapter.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.InvoicesDetailsFragment+InvoicesViewPagerAdapter, SelfcareOoredoo.Droid", "AndroidX.Fragment.App.FragmentManager, Xamarin.AndroidX.Fragment", this, new java.lang.Object[] { fragmentManager });
		}
	}


	public InvoicesDetailsFragment_InvoicesViewPagerAdapter (androidx.fragment.app.FragmentManager fragmentManager, int behavior)
	{
		super (fragmentManager, behavior);
		if (getClass () == InvoicesDetailsFragment_InvoicesViewPagerAdapter.class) {
			// The type list separates the managed parameter types with a colon, one type for each
			// element of the argument array, here FragmentManager and then Int32.
			mono.android.TypeManager.Activate ("Selfcare.Droid.InvoicesDetailsFragment+InvoicesViewPagerAdapter, SelfcareOoredoo.Droid", "AndroidX.Fragment.App.FragmentManager, Xamarin.AndroidX.Fragment:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { fragmentManager, behavior });
		}
	}


	@Override
	public int getCount ()
	{
		return n_getCount ();
	}

	private native int n_getCount ();


	/**
	 * The base adapter calls this with positions from 0 up to getCount() minus 1, so a count of 3
	 * leads to requests for positions 0, 1 and 2.
	 */
	@Override
	public androidx.fragment.app.Fragment getItem (int position)
	{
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
