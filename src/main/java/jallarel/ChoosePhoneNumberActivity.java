/*
 * Java peer for a phone-number choice activity that also acts as its own click listener. Any view
 * that has this activity set as its listener reaches onClick, which passes the clicked view to a
 * native method bound to managed code at registration. Construction activates the managed type as
 * in the other peers.
 */
package jallarel;

public class ChoosePhoneNumberActivity
	extends priraren.B2BBaseSideMenuActivity_1
	implements
		mono.android.IGCUserPeer,
		android.view.View.OnClickListener
{
	/** @hide */
	public static final String __md_methods;
	static {
		// Because onClick comes from an interface, the entry adds a fourth field naming the
		// managed invoker type that supplies the handler. The signature takes one
		// android.view.View and returns void.
		__md_methods = 
			"n_onClick:(Landroid/view/View;)V:GetOnClick_Landroid_view_View_Handler:Android.Views.View/IOnClickListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		// This registration is what binds n_onClick; without the table entry, a click would reach
		// a native method that has no body.
		mono.android.Runtime.register ("Selfcare.Droid.Activities.B2B.EShop.ChoosePhoneNumberActivity, SelfcareOoredoo.Droid", ChoosePhoneNumberActivity.class, __md_methods);
	}


	public ChoosePhoneNumberActivity ()
	{
		super ();
		if (getClass () == ChoosePhoneNumberActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.ChoosePhoneNumberActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}

	public ChoosePhoneNumberActivity (int p0)
	{
		super (p0);
		if (getClass () == ChoosePhoneNumberActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.B2B.EShop.ChoosePhoneNumberActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { p0 });
	}


	/**
	 * The clicked view is passed on unchanged, so managed code can tell which view fired by
	 * checking p0.
	 */
	@Override
	public void onClick (android.view.View p0)
	{
		n_onClick (p0);
	}

	/**
	 * Declared private and native: only onClick calls it, and its body is the managed handler.
	 */
	private native void n_onClick (android.view.View p0);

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
