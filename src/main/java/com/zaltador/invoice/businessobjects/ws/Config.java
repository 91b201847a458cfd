/*
 * Holds the company and document settings that travel with an invoice: contact details, currency
 * text, terms, template and report format, decimal count, logo, tax display options, 5-cent
 * rounding and payment instructions. The constructor fills every field except translations, which
 * stays null until it is assigned directly. The logo position is private and can only be read
 * through getLogoPosition, which reports LOGO_NONE whenever no logo path is set.
 */
package com.zaltador.invoice.businessobjects.ws;

import java.util.Map;

public class Config {

    public static final int LOGO_NONE = -1;
    public static final int LOGO_LEFT = 0;
    public static final int LOGO_RIGHT = 1;

    public Config(String name, String address, String email, String phone, String money, String TermsConditions, Integer Template,String ReportFormat,Integer NumberOfDecimals, String LogoPath, int LogoPosition, Boolean MultipleVatRate, Boolean AlwaysShowTaxColumn, Boolean Round5cents, Boolean documentTaxDefault, String paiementBankTransfer, String paiementPaypal, String paiementCheck, String paiementOther)
    {
        this.name = name;
        this.address = address;
        this.email = email;
        this.phone = phone;
        this.money = money;
        this.termsConditions = TermsConditions;
        this.template = Template;
        this.reportFormat = ReportFormat;
        this.numberOfDecimals = NumberOfDecimals;
        this.logoPath = LogoPath;
        this.logoPosition = LogoPosition;
        this.multipleVatRate = MultipleVatRate;
        this.alwaysShowTaxColumn = AlwaysShowTaxColumn;
        this.round5cents = Round5cents;
        this.documentTaxDefault = documentTaxDefault;
        this.paiementBankTransfer = paiementBankTransfer;
        this.paiementPaypal = paiementPaypal;
        this.paiementCheck = paiementCheck;
        this.paiementOther = paiementOther;

    }

    public String name;
    public String address;
    public String email;
    public String phone;
    public String money;
    public String termsConditions;
    public Integer template;
    public String reportFormat;
    public Integer numberOfDecimals;

    public String logoPath;
    /**
     * Only the constructor sets this. Read it through getLogoPosition so that a missing logo path
     * can override it.
     */
    private int logoPosition;
    public Boolean multipleVatRate;
    public Boolean alwaysShowTaxColumn;
    public Boolean round5cents;
    public Boolean documentTaxDefault;

    public String paiementBankTransfer;
    public String paiementPaypal;
    public String paiementCheck;
    public String paiementOther;

    public Map<String,String> translations;

    public int getLogoPosition() {
            // A null or empty path wins over the stored position: LOGO_RIGHT with a path of ""
            // yields LOGO_NONE (-1).
            if (this.logoPath == null || this.logoPath.equals(""))
            return LOGO_NONE;
            else
                return logoPosition;
        }
}
