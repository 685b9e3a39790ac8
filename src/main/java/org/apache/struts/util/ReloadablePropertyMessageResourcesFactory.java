package org.apache.struts.util;

/**
 * Override the {@link PropertyMessageResourcesFactory} class to ensure that
 * the factory class returned is {@link ReloadablePropertyMessageResources}
 * <br><br>
 * 
 */
public class ReloadablePropertyMessageResourcesFactory extends PropertyMessageResourcesFactory 
{

	private static final long serialVersionUID = -4634548535652588460L;

	/**
     * Create the PropertyMessageResourcesFactory
     */
    public ReloadablePropertyMessageResourcesFactory() {
        super();
        // Sets the default factory class to this class, so factories created later through
        // MessageResourcesFactory are of this reloadable type.
        this.setFactoryClass(this.getClass().getCanonicalName());
    }

    /**
     * Create and return a ReloadablePropertyMessageResources instance for the
     * specified configuration parameters.
     *
     * @param config Configuration parameters for the resources to be created
     */
    @Override
	public MessageResources createResources(String config) 
    {
        // The returnNull setting is passed on, so missing keys behave as configured on this
        // factory.
        return (new ReloadablePropertyMessageResources(this, config,
                getReturnNull()));
    }

}
