/*
 * Java-side peer for a dialog that extends the binding dialog, so onAttachedToWindow forwarding is
 * inherited from that class. This class additionally registers onCreate and onDetachedFromWindow.
 * Both forward to native methods with no superclass call. Constructors pass through the binding
 * dialog's constructors, which skip their own activation because the runtime class differs, then
 * activate this managed type.
 */
package minebex;

public class OoPaySecurityDepositDialog
	extends minebex.OoBaseBindingDialog_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Lists only this class's own overrides. The inherited onAttachedToWindow entry is
		// registered by the superclass.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onDetachedFromWindow:()V:GetOnDetachedFromWindowHandler\n" +
			"";
		mono.android.Runtime.register ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoPaySecurityDepositDialog, SelfcareOoredoo.Droid.Services", OoPaySecurityDepositDialog.class, __md_methods);
	}


	public OoPaySecurityDepositDialog (android.content.Context context, int themeResId)
	{
		super (context, themeResId);
		// Because the superclass constructor sees a different class and skips activation, this is
		// the only managed activation for the object.
		if (getClass () == OoPaySecurityDepositDialog.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoPaySecurityDepositDialog, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, themeResId });
	}


	public OoPaySecurityDepositDialog (android.content.Context context)
	{
		super (context);
		if (getClass () == OoPaySecurityDepositDialog.class)
			mono.android.TypeManager.Activate ("SelfcareOoredoo.Droid.Services.OoredooDialogs.OoPaySecurityDepositDialog, SelfcareOoredoo.Droid.Services", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	/**
	 * The bundle goes to the managed handler unchanged; nothing here calls super.onCreate.
	 */
	public void onCreate (android.os.Bundle bundle)
	{
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);


	/**
	 * The managed handler runs with no Java superclass call.
	 */
	public void onDetachedFromWindow ()
	{
		n_onDetachedFromWindow ();
	}

	private native void n_onDetachedFromWindow ();

	/**
	 * This is separate from the superclass's own private list of the same name, and added
	 * references are stored only here.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
