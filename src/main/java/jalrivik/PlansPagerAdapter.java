/*
 * Feeds fragment pages to a ViewPager through FragmentStatePagerAdapter, answering the count, each
 * page's fragment and position changes through native methods that the static block registers. The
 * base class uses getCount to bound positions. It calls getItem only for positions from 0 to
 * getCount()-1 that have no live fragment, and calls getItemPosition after notifyDataSetChanged to
 * decide which existing fragments survive.
 */
package jalrivik;

public class PlansPagerAdapter
	extends androidx.fragment.app.FragmentStatePagerAdapter
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_getCount:()I:GetGetCountHandler\n" +
			"n_getItem:(I)Landroidx/fragment/app/Fragment;:GetGetItem_IHandler\n" +
			"n_getItemPosition:(Ljava/lang/Object;)I:GetGetItemPosition_Ljava_lang_Object_Handler\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.PlansPagerAdapter, SelfcareOoredoo.Droid", PlansPagerAdapter.class, __md_methods);
	}


	public PlansPagerAdapter (androidx.fragment.app.FragmentManager fragmentManager)
	{
		super (fragmentManager);
		if (getClass () == PlansPagerAdapter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.PlansPagerAdapter, SelfcareOoredoo.Droid", "AndroidX.Fragment.App.FragmentManager, Xamarin.AndroidX.Fragment", this, new java.lang.Object[] { fragmentManager });
	}


	/**
	 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the current page's fragment reaches RESUMED;
	 * BEHAVIOR_SET_USER_VISIBLE_HINT relies on setUserVisibleHint instead.
	 */
	public PlansPagerAdapter (androidx.fragment.app.FragmentManager fragmentManager, int behavior)
	{
		super (fragmentManager, behavior);
		if (getClass () == PlansPagerAdapter.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.PlansPagerAdapter, SelfcareOoredoo.Droid", "AndroidX.Fragment.App.FragmentManager, Xamarin.AndroidX.Fragment:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { fragmentManager, behavior });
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
		return n_getItem (position);
	}

	private native androidx.fragment.app.Fragment n_getItem (int position);


	@Override
	public int getItemPosition (java.lang.Object object)
	{
		return n_getItemPosition (object);
	}

	private native int n_getItemPosition (java.lang.Object object);

	/**
	 * Objects added here stay strongly referenced until monodroidClearReferences empties the list;
	 * the list itself is created on the first add.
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
