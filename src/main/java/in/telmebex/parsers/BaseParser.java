/*
 * Common base for response parsers: a factory maps each web service method to the parser subclass
 * that reads its response, and helpers convert StringBuffer or String text to numbers and
 * booleans, with fixed defaults on bad input. Callers obtain a parser from getHandler, pass the
 * response text to Parse, then read getExecutionStatus and getData. The subclasses shown return
 * null from Parse and keep their result in fields.
 */
package in.telmebex.parsers;

import in.telmebex.webaccess.WSMethods;

public abstract class BaseParser {

    /**
     * Returns a new parser on each call, so parse state is not shared between requests. Several
     * methods share one class; adding, deleting a favourite, expressing interest and posting a
     * query all get AddFavoriteParser. A method with no case leaves the result null, and a null
     * wsMethod throws NullPointerException at the switch.
     */
    public static BaseParser getHandler(WSMethods wsMethod, String UserId, String departmentId) {
        BaseParser baseParser = null;
        switch (wsMethod) {
            case WS_GET_MARCHENTS_BY_DISTANCE:
                baseParser = new SalonParser();
                break;
            case WS_GET_LOCATION_FROM_KEYWORD:
                baseParser = new GetLocationFromGoogleParser();
                break;
            // Device registration is read with the same parser as WS_GET_LOOKBOOK_SETTINGS.
            case WS_REGISTER_DEVICE:
                baseParser = new LookBookSettingParser();
                break;

            case WS_REGISTER_CONSUMER:
                baseParser = new RegisterConsumerParser();
                break;

            case WS_VERIFY_CONSUMER:
                baseParser = new VerfiyConsumerParser();
                break;


            case WS_RATING_PUSH:
                baseParser = new Rating_Push_Parser();
                break;
            case WS_REVIEW:
                baseParser = new ReviewParser();
                break;

            case WS_GET_NOTIFICATION:
                baseParser = new GetNotificationParser();
                break;

            case WS_GET_LOOKBOOK_LIST:
                baseParser = new GetLookbookParser();
                break;
            case WS_GET_LOOKBOOK_DETAIL:
                baseParser = new GetLookbookDetailParser();
                break;
            case WS_GET_LOOKBOOK_SETTINGS:
                baseParser = new LookBookSettingParser();
                break;
            /*Appointment*/
            case WS_BOOK_APPOINTMENT:
                baseParser = new Book_Appointment_Parser();
                break;
            case WS_GET_APPOINTMENT:
                baseParser = new AppointmentParser();
                break;
            case WS_CENCEL_APPOINTMENT:
                baseParser = new Book_Appointment_Parser();
                break;
            case WS_UPDATE_APPOINTMENT:
                baseParser = new Book_Appointment_Parser();
                break;
            case WS_SCHEDULE:
                baseParser = new AppointmentScheduleParser();
                break;
            case WS_ADD_FAVORITE:
                 baseParser = new AddFavoriteParser();
                break;
            // Favourite listing and promo code search reuse SalonParser, the same parser as
            // WS_GET_MARCHENTS_BY_DISTANCE.
            case WS_GET_FAVORITE:
                baseParser = new SalonParser();
                break;
            case WS_DELETE_FAVORITE:
                baseParser = new AddFavoriteParser();
                break;
            case WS_MERCHANT_DETAIL:
                baseParser = new MerchantDetailParser();
                break;
            case WS_EXPRESS_INTEREST:
                baseParser = new AddFavoriteParser();
                break;
            case WS_SEARCH_PROMOCODE:
                baseParser = new SalonParser();
                break;
            case WS_GET_SUBCATEGORIES:
                baseParser = new SubCategoryParser();
                break;
            case WS_POST_QUERY:
                baseParser = new AddFavoriteParser();
                break;
        }
        return baseParser;
    }

    /****************************************
     * StringBuffer Conversions
     *****************************************/
    public String sb2String(StringBuffer sBuff) {
        String strValue = null;
        try {
            strValue = (sBuff == null) ? "" : sBuff.toString();
        } catch (Exception exp) {
        }
        return strValue;
    }

    /**
     * Returns 0 for a null buffer or for text that Long.parseLong rejects, such as "12a" or "";
     * "42" gives 42.
     */
    public long sb2Long(StringBuffer sBuff) {
        long lngValue = 0;
        if (sBuff != null)
            try {
                lngValue = Long.parseLong(sBuff.toString());
            } catch (Exception exp) {
            }
        return lngValue;
    }

    /**
     * Same defaulting as sb2Long: null or unparsable text gives 0.0, and "3.5" gives 3.5.
     */
    public double sb2Double(StringBuffer sBuff) {
        double dblValue = 0;
        if (null != sBuff)
            try {
                dblValue = Double.parseDouble(sBuff.toString());
            } catch (Exception exp) {
            }
        return dblValue;
    }

    /**
     * True only when the text equals "true" ignoring case, so "TRUE" gives true while "1" or "yes"
     * give false; null or empty gives false.
     */
    public boolean sb2Boolean(StringBuffer sBuff) {
        boolean blnValue = false;
        if (sBuff != null)
            if (sBuff.length() > 0)
                try {
                    blnValue = (sBuff.toString().equalsIgnoreCase("true"));
                } catch (Exception exp) {
                }
        return blnValue;
    }

    /**
     * Delegates to string2Int, so null, empty, non-numeric or out-of-range text all give 0.
     */
    public int sb2Int(StringBuffer sBuff) {
        int iValue = 0;
        if (sBuff != null)
            iValue = string2Int(sBuff.toString());
        return iValue;
    }

    /**
     * Integer.parseInt rejects values past 2147483647 and text with spaces, and both yield 0; "-7"
     * gives -7.
     */
    public int string2Int(String str) {
        int iValue = 0;
        if (str != null && str.length() > 0)
            try {
                iValue = Integer.parseInt(str);
            } catch (Exception exp) {
            }
        return iValue;
    }

    /**
     * Null, empty or unparsable text gives 0; Float.parseFloat accepts forms such as "1.5" or
     * "1e3".
     */
    public float string2Float(String str) {
        float fValue = 0;
        if (str != null && str.length() > 0)
            try {
                fValue = Float.parseFloat(str);
            } catch (Exception exp) {
            }
        return fValue;
    }

    /**
     * Unlike sb2Boolean, this matches the word "success" ignoring case, not "true": "SUCCESS"
     * gives true and "true" gives false.
     */
    public boolean string2Boolean(String str) {
        boolean blnValue = false;
        if (str != null && str.length() > 0)
            try {
                blnValue = (str.equalsIgnoreCase("success"));
            } catch (Exception exp) {
            }
        return blnValue;
    }

    /**
     * Receives the raw response text. The subclasses shown keep their result in a field and return
     * null, so callers use getData after this call.
     */
    public abstract Object Parse(String jsonString);

    public abstract Object getData();

    public abstract String getErrorMessage();

    /**
     * Of the subclasses shown, only GetLocationFromGoogleParser sets this back to false, when its
     * result list is empty.
     */
    public abstract boolean getExecutionStatus();

}
