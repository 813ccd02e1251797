/*
 * Ties an activity built on the base navigation activity to its managed .NET type and forwards two
 * callbacks into managed code. The first is the back press. The second is view clicks, which reach
 * it because the activity itself implements View.OnClickListener and can be set as the listener on
 * its views. Both Java overrides only call their native counterparts, which are bound through the
 * registration list.
 */
package lorronix;

public class CreateCompanyProfileActivity
	extends priraren.B2BBaseNavigationActivity_1
	implements
		mono.android.IGCUserPeer,
		android.view.View.OnClickListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The onClick entry has a fourth field that names the managed invoker for the listener
		// interface. (Landroid/view/View;)V means one View argument and no result.
		__md_methods = 
			"n_onBackPressed:()V:GetOnBackPressedHandler\n" +
			"n_onClick:(Landroid/view/View;)V:GetOnClick_Landroid_view_View_Handler:Android.Views.View/IOnClickListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.CreateCompanyProfileActivity, SelfcareOoredoo.Droid", CreateCompanyProfileActivity.class, __md_methods);
	}


	public CreateCompanyProfileActivity ()
	{
		super ();
		if (getClass () == CreateCompanyProfileActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.CreateCompanyProfileActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	public CreateCompanyProfileActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == CreateCompanyProfileActivity.class) {
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.CreateCompanyProfileActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}

	@Override
	public void onBackPressed ()
	{
		n_onBackPressed ();
	}

	private native void n_onBackPressed ();

	@Override
	public void onClick (android.view.View view)
	{
		// The clicked view is passed on as is, and one handler serves every view that has this
		// activity as its listener.
		n_onClick (view);
	}

	private native void n_onClick (android.view.View view);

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
