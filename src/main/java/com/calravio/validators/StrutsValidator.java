package com.calravio.validators;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.GenericValidator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.commons.validator.util.ValidatorUtils;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.Resources;

/**
 * Class in which custom methods can be added to perform validation
 * 
 */
public class StrutsValidator
{

    /**
     * Generic validation to confirm a value and confirmation field match
     * 
     * @param bean
     *            JSP page fields
     * @param va
     *            ValidatorAction
     * @param field
     *            Fields to be submitted for the form
     * @param errors
     *            Validator errors
     * @param request
     *            HttpServletRequest
     * @return Returns true if the fields match.
     */
    public static boolean validateTwoFields(Object bean, ValidatorAction va,
            Field field, ActionMessages errors, HttpServletRequest request)
    {

        String value = ValidatorUtils.getValueAsString(bean,
                field.getProperty());
        // The name of the second property comes from the secondProperty var in this field's
        // validator configuration.
        String sProperty2 = field.getVarValue("secondProperty");
        String value2 = ValidatorUtils.getValueAsString(bean, sProperty2);

        // A blank or null first value always passes. A non-blank first value with a null second
        // value fails, since equals(null) is false.
        if (!GenericValidator.isBlankOrNull(value) && !value.equals(value2))
        {
            // The message goes under this field's key, so it is reported against this field.
            errors.add(field.getKey(), Resources.getActionMessage(request, va,
                    field));
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * Test a string if it contains "<" or ">" characters
     * 
     * @param bean
     *            JSP page fields
     * @param va
     *            ValidatorAction
     * @param field
     *            Fields to be submitted for the form
     * @param errors
     *            Validator errors
     * @param request
     * @return Returns true if the string does not contain "<" or ">" characters
     */
    public static boolean charsNotAllowed(Object bean, ValidatorAction va,
            Field field, ActionMessages errors, HttpServletRequest request)
    {
        String value = ValidatorUtils.getValueAsString(bean,
                field.getProperty());

        // Blank or null values pass. Only a non-blank value containing < or > adds an error and
        // fails.
        if (!GenericValidator.isBlankOrNull(value)
                && (value.contains("<") || value.contains(">")))
        {
            errors.add(field.getKey(), Resources.getActionMessage(request, va,
                    field));
            return false;
        } else
        {
            return true;
        }
    }
}
