/*
 * Holds localized text (page headers, registration and password errors, email subjects, date
 * format and SEO templates) as public static strings that the rest of the program reads directly.
 * init fills every field from a Struts MessageResources under a lock, and the loaded flag makes
 * only the first complete call do any reading; later calls return at once, even with different
 * resources. Until init has run, every field is null. The logoutPage getter and setter let callers
 * read or replace that one value, and a value set after loading is kept because init never
 * reloads.
 */
package com.calravio.al;

import org.apache.struts.util.MessageResources;

/**
 * Localized message strings that are loaded once from the message resources
 */
public class Constants {

    /**
     * The mutex to protect critical sections of code.
     */
    private static String mutex = new String("constantsMutex");

    /**
     * Constants only need to be loaded once
     */
    private static boolean loaded = false;

    /*
     * Values are read from the message resources
     */

    public static String userExists;

    public static String invalidZone;

    public static String missingParameter;

    /**
     * Read from the key date.format rather than from a key under the header group.
     */
    public static String dateTemplate;

    public static String advancedNavigation;

    public static String navigationResults;

    public static String customerRegistration;

    public static String editAccount;

    public static String changePassword;

    public static String changePasswordError;

    public static String myAccount;

    public static String customerRegistrationSubmitted;

    public static String newProducts;

    public static String allReviews;

    public static String allSpecials;

    public static String reviewDetails;

    public static String reviews;

    public static String products;

    public static String productDetails;

    public static String writeReview;

    public static String loginPage;

    public static String logoutPage;

   public static String cartContents;

   public static String addressBook;

   public static String updateEntry;

   public static String newEntry;

   public static String deleteEntry;

   public static String newsSubscriptions;

   /**
    * Read from header.product.notifications; the field name is used as it stands by callers.
    */
   public static String productNnotifications;

   public static String history;

   public static String order;

   public static String shippingMethod;

   public static String paymentMethod;

   public static String payment;

   public static String confirmation;

   public static String checkout;

   public static String changeShippingAddress;

   public static String changeBillingAddress;

   public static String success;

   public static String shippingandreturns;

   public static String privacynotice;

   public static String conditionsofuse;

   public static String contactus;

   public static String forgottenPasswordSubject;

   /**
    * Read from forgotten.password.body.usernotfound, not from an email key, although it sits among
    * the email subjects.
    */
   public static String userdoesntexisterror;

   public static String welcomeSubject;

   public static String orderConfirmationSubject;

   public static String seoProductTemplate;

   public static String seoCategoryTemplate;

   public static String seoManufacturerTemplate;

   public static String seoProductMetaDescriptionTemplate;

   public static String seoCategoryMetaDescriptionTemplate;

   public static String seoManufacturerMetaDescriptionTemplate;

   public static String seoMetaKeywordsTemplate;

   /**
    * This field and the next three hold words read from the seo.product keys.
    */
   public static String seoCategory;

   public static String seoManufacturer;

   public static String seoName;

   public static String seoModel;

   public static String seoDefaultTitle;

   public static String seoDefaultMetaDescription;

   public static String seoDefaultMetaKeywords;

    /**
     * Populate all the constants from the MessageResources object.
     * 
     * @param resources
     *            The MessageResources object from where the constants can be loaded
     */
    public static void init(MessageResources resources) {
        // Concurrent callers queue on the mutex. The first caller loads every field, and the
        // others then find loaded true and return without reading.
        synchronized (mutex) {
            if (!loaded) {
                // A key missing from the resources does not stop loading; the field simply gets
                // whatever getMessage returns for that key.
                dateTemplate = resources.getMessage("date.format");

                // Error texts shown on the customer registration form.
                userExists = resources.getMessage("register.customer.body.user.exists");
                invalidZone = resources.getMessage("register.customer.body.invalid.zone");
                missingParameter = resources
                        .getMessage("register.customer.body.missing.parameter");

                changePasswordError = resources.getMessage("change.password.body.error");

                // Page header titles, each read from a key under header.
                advancedNavigation = resources.getMessage("header.advanced.navigation");
                navigationResults = resources.getMessage("header.navigation.results");
                customerRegistration = resources.getMessage("header.customer.registration");
                
                editAccount = resources.getMessage("header.customer.editaccount");
                changePassword = resources.getMessage("header.customer.changepassword");
                myAccount = resources.getMessage("header.my.account");
                products = resources.getMessage("header.products");
                productDetails = resources.getMessage("header.product.details");
                customerRegistrationSubmitted = resources
                        .getMessage("header.registration.submitted");
                newProducts = resources.getMessage("header.new.products");
                allReviews = resources.getMessage("header.all.reviews");
                allSpecials = resources.getMessage("header.all.specials");
                reviewDetails = resources.getMessage("header.review.details");
                reviews = resources.getMessage("header.reviews");
                writeReview = resources.getMessage("header.write.review");
                loginPage = resources.getMessage("header.login.page");
                logoutPage = resources.getMessage("header.logout.page");
                cartContents = resources.getMessage("header.cart.contents");

                addressBook = resources.getMessage("header.address.book");
                updateEntry = resources.getMessage("header.update.entry");
                newEntry = resources.getMessage("header.new.entry");
                deleteEntry = resources.getMessage("header.delete.entry");

                newsSubscriptions = resources.getMessage("header.newsletter.subscriptions");
                productNnotifications = resources.getMessage("header.product.notifications");
                history = resources.getMessage("header.history");
                order = resources.getMessage("header.order");
                
                shippingMethod = resources.getMessage("header.shipping.method");
                paymentMethod = resources.getMessage("header.payment.method");
                payment = resources.getMessage("header.payment");
                confirmation = resources.getMessage("header.confirmation");
                checkout = resources.getMessage("header.checkout");
                
                changeShippingAddress = resources.getMessage("header.change.shipping.address");
                changeBillingAddress = resources.getMessage("header.change.billing.address");
                success = resources.getMessage("header.success");
                
                shippingandreturns = resources.getMessage("header.shippingandreturns");   
                privacynotice = resources.getMessage("header.privacynotice");
                conditionsofuse = resources.getMessage("header.conditionsofuse");
                contactus = resources.getMessage("header.contactus");
                
                // Email subject lines, plus the not-found error shown on the forgotten password
                // page.
                forgottenPasswordSubject = resources.getMessage("email.forgotten.password.subject");
                userdoesntexisterror = resources.getMessage("forgotten.password.body.usernotfound");
                welcomeSubject = resources.getMessage("email.welcome.subject");
                orderConfirmationSubject = resources.getMessage("email.order.confirmation.subject");
                
                // Title templates for product, category and manufacturer pages; the two groups
                // below hold meta description and meta keyword templates.
                seoProductTemplate = resources.getMessage("seo.product.title.template"); 
                seoCategoryTemplate = resources.getMessage("seo.category.title.template");
                seoManufacturerTemplate = resources.getMessage("seo.manufacturer.title.template");
                
                seoProductMetaDescriptionTemplate = resources.getMessage("seo.product.meta.description.template"); 
                seoCategoryMetaDescriptionTemplate = resources.getMessage("seo.category.meta.description.template");
                seoManufacturerMetaDescriptionTemplate = resources.getMessage("seo.manufacturer.meta.description.template");
                
                seoMetaKeywordsTemplate = resources.getMessage("seo.meta.keywords.template");
                
                seoCategory = resources.getMessage("seo.product.category");
                seoManufacturer = resources.getMessage("seo.product.manufacturer");
                seoName = resources.getMessage("seo.product.name");
                seoModel = resources.getMessage("seo.product.model");
                
                // Fallback title, description and keywords for pages without their own SEO
                // template values.
                seoDefaultTitle = resources.getMessage("seo.default.title");
                seoDefaultMetaDescription = resources.getMessage("seo.default.meta.description");
                seoDefaultMetaKeywords = resources.getMessage("seo.default.meta.keywords");
                
                // Marks loading complete only after every assignment above has succeeded.
                loaded = true;
            }
        }
    }


    /**
     * @return Returns the logoutPage.
     */
    public static String getLogoutPage() {
        // Returns null if init has not yet run and no value has been set.
        return logoutPage;
    }

    /**
     * @param logoutPage The logoutPage to set.
     */
    public static void setLogoutPage(String logoutPage) {
        // Writes the field without taking the mutex. A value set before the first init is
        // overwritten when init loads, so it only lasts if set after init has completed.
        Constants.logoutPage = logoutPage;
    }

}
