/*
 * Ties the credit-limit warning onboarding screen to its managed type. Loading the class registers
 * it with an empty method table, so no Android callback is routed from here and behaviour comes
 * from the superclass. Each constructor activates the managed peer only when this exact class is
 * built. Objects passed to monodroidAddReference stay strongly held until monodroidClearReferences
 * empties the list.
 */
package brivano;

public class OBCreditLimitExceededWarningActivity
	extends priraren.BaseCreditLimitExceededWarningActivity_1
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Left empty, so no Java method in this class forwards to a native handler.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// Register this Java peer with its managed type in the Mono runtime
		mono.android.Runtime.register ("Selfcare.Droid.Activities.Onboarding.OBCreditLimitExceededWarningActivity, SelfcareOoredoo.Droid", OBCreditLimitExceededWarningActivity.class, __md_methods);
	}


	public OBCreditLimitExceededWarningActivity ()
	{
		super ();
		// Subclasses activate their own managed peer
		if (getClass () == OBCreditLimitExceededWarningActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBCreditLimitExceededWarningActivity, SelfcareOoredoo.Droid", "", this, new java.lang.Object[] {  });
	}


	public OBCreditLimitExceededWarningActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// Activation names the managed type of the int argument so the matching managed
		// constructor receives contentLayoutId.
		if (getClass () == OBCreditLimitExceededWarningActivity.class)
			mono.android.TypeManager.Activate ("Selfcare.Droid.Activities.Onboarding.OBCreditLimitExceededWarningActivity, SelfcareOoredoo.Droid", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
	}

	/**
	 * Created on the first added reference, and clearing it keeps the list for reuse.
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
