package com.zentezo.vending.billing;

/**
 * Values read from a billing response. Each field stays null when its tag is absent. ReturnCode
 * picks the outcome; CheckID and CheckCode fill the check dialog.
 */
public final class ServerResponse
{
    
    private String returnCode;
    
    private String checkId;
    
    private String checkCode;
    
    /**
     * @return the returnCode
     */
    public final String getReturnCode()
    {
        return returnCode;
    }
    
    /**
     * @param returnCode the returnCode to set
     */
    public final void setReturnCode(String returnCode)
    {
        this.returnCode = returnCode;
    }
    
    /**
     * @return the checkId
     */
    public final String getCheckId()
    {
        return checkId;
    }
    
    /**
     * @param checkId the checkId to set
     */
    public final void setCheckId(String checkId)
    {
        this.checkId = checkId;
    }
    
    /**
     * @return the checkCode
     */
    public final String getCheckCode()
    {
        return checkCode;
    }
    
    /**
     * @param checkCode the checkCode to set
     */
    public final void setCheckCode(String checkCode)
    {
        this.checkCode = checkCode;
    }
}
