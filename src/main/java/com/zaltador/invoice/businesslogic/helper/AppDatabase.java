package com.zaltador.invoice.businesslogic.helper;

import com.zaltador.invoice.businessobjects.Country;
import l0.q_2;

/**
 * Holds the two database file names, a single shared instance slot and the built-in country table.
 * The table is rebuilt from literals on every call and does not depend on any instance.
 */
public abstract class AppDatabase extends q_2 {

	/**
	 * Private and final, so no code outside this class can lock on it or replace it.
	 */
	private static final Object instanceLock = new Object();
	/**
	 * Static, so there is one slot per class loader, shared by every caller. It starts out null.
	 */
	private static AppDatabase instance;

	/**
	 * Both names are public and not final, so any code can reassign them at run time.
	 */
	public static String databaseName = "Invoice.db";
	public static String databaseName2 = "InvoicePro.db";

	/*
	 * Built-in countries: id, continent, name, ISO codes, currency, tax label,
	 * up to four tax rates and the default paper format.
	 */
	public static Country[] getCountries() {
		// The length must equal the number of rows below, which is 238 now. Adding a row without
		// raising it throws ArrayIndexOutOfBoundsException. Raising it without adding a row leaves
		// a trailing null slot, which would reach every caller. Every index from 0 to 237 is
		// assigned exactly once.
		Country[] countries = new Country[238];
		// Argument order is id, continent, two-letter code, three-letter code, currency, tax
		// label, four rate slots and paper format. Up to this row the index equals id minus one.
		// That stops holding a few rows down.
		countries[0] = (new Country(1, "Asia", "Afghanistan", "AF", "AFG", "AFN", null, null, null, null, null, "A4"));
		// Rows are in ascending id order, not by name or code: Egypt sits second. A caller that
		// wants an alphabetical list has to sort it.
		countries[1] = (new Country(2, "Africa", "Egypt", "EG", "EGY", "EGP", null, null, null, null, null, "A4"));
		countries[2] = (new Country(3, "Europe", "Åland Islands", "AX", "ALA", "EUR", null, null, null, null, null, "A4"));
		// Unused rate slots are passed as null, not 0.0. The constructor's rate parameters are
		// therefore reference types (Double), and any code reading them must handle null before
		// unboxing.
		countries[3] = (new Country(4, "Europe", "Albania", "AL", "ALB", "ALL", "TVSH", 20.0, null, null, null, "A4"));
		// The tax label can be null while rates are set, as here and for Belgium. A label can also
		// come with rates, as for Albania. Label and rates are independent, so neither can be used
		// to test for the other.
		countries[4] = (new Country(5, "Africa", "Algeria", "DZ", "DZA", "DZD", null, 17.0, 7.0, null, null, "A4"));
		countries[5] = (new Country(6, "Oceania", "American Samoa", "AS", "ASM", "USD", null, null, null, null, null, "A4"));
		// Continent names have no spaces ("NorthAmerica", "SouthAmerica"). Any comparison against
		// them must use this exact spelling and case.
		countries[6] = (new Country(7, "SouthAmerica", "Virgin Islands, U.s.", "VI", "VIR", "USD", null, null, null, null, null, "A4"));
		countries[7] = (new Country(8, "Europe", "Andorra", "AD", "AND", "EUR", "IGI", 4.5, null, null, null, "A4"));
		countries[8] = (new Country(9, "Africa", "Angola", "AO", "AGO", "AOA", null, null, null, null, null, "A4"));
		countries[9] = (new Country(10, "NorthAmerica", "Anguilla", "AI", "AIA", "XCD", null, null, null, null, null, "A4"));
		// Ids skip 11 here, so index 10 holds id 12. Further gaps follow (17, 33, 49 and more),
		// and the last row has index 237 but id 250. Look rows up by their id field, never by id
		// minus one.
		countries[10] = (new Country(12, "NorthAmerica", "Antigua And Barbuda", "AG", "ATG", "XCD", null, null, null, null, null, "A4"));
		countries[11] = (new Country(13, "Africa", "Equatorial Guinea", "GQ", "GNQ", "XAF", null, null, null, null, null, "A4"));
		countries[12] = (new Country(14, "SouthAmerica", "Argentina", "AR", "ARG", "ARS", "IVA", 21.0, 10.5, null, null, "A4"));
		countries[13] = (new Country(15, "Asia", "Armenia", "AM", "ARM", "AMD", null, null, null, null, null, "A4"));
		countries[14] = (new Country(16, "NorthAmerica", "Aruba", "AW", "ABW", "AWG", null, null, null, null, null, "A4"));
		countries[15] = (new Country(18, "Asia", "Azerbaijan", "AZ", "AZE", "AZN", null, null, null, null, null, "A4"));
		countries[16] = (new Country(19, "Africa", "Ethiopia", "ET", "ETH", "ETB", null, null, null, null, null, "A4"));
		countries[17] = (new Country(20, "Oceania", "Australia", "AU", "AUS", "AUD", "GST", 10.0, null, null, null, "A4"));
		countries[18] = (new Country(21, "NorthAmerica", "Bahamas", "BS", "BHS", "BSD", null, null, null, null, null, "A4"));
		countries[19] = (new Country(22, "Asia", "Bahrain", "BH", "BHR", "BHD", null, null, null, null, null, "A4"));
		countries[20] = (new Country(23, "Asia", "Bangladesh", "BD", "BGD", "BDT", null, null, null, null, null, "A4"));
		countries[21] = (new Country(24, "NorthAmerica", "Barbados", "BB", "BRB", "BBD", null, null, null, null, null, "A4"));
		countries[22] = (new Country(25, "Europe", "Belgium", "BE", "BEL", "EUR", null, 21.0, 12.0, 6.0, null, "A4"));
		countries[23] = (new Country(26, "NorthAmerica", "Belize", "BZ", "BLZ", "BZD", null, null, null, null, null, "A4"));
		countries[24] = (new Country(27, "Africa", "Benin", "BJ", "BEN", "XOF", null, 18.0, null, null, null, "A4"));
		countries[25] = (new Country(28, "NorthAmerica", "Bermuda", "BM", "BMU", "BMD", null, null, null, null, null, "A4"));
		countries[26] = (new Country(29, "Asia", "Bhutan", "BT", "BTN", "BTN", null, null, null, null, null, "A4"));
		// Paper format is always one of two upper-case strings, "A4" or "LETTER". Code that
		// switches on it needs no other case for these rows.
		countries[27] = (new Country(30, "SouthAmerica", "Bolivia", "BO", "BOL", "BOB", null, null, null, null, null, "LETTER"));
		countries[28] = (new Country(31, "Europe", "Bosnia And Herzegovina", "BA", "BIH", "BAM", "PDV", 17.0, null, null, null, "A4"));
		countries[29] = (new Country(32, "Africa", "Botswana", "BW", "BWA", "BWP", null, null, null, null, null, "A4"));
		countries[30] = (new Country(34, "SouthAmerica", "Brazil", "BR", "BRA", "BRL", "VAT", 25.0, 12.0, 5.0, null, "A4"));
		countries[31] = (new Country(35, "NorthAmerica", "Virgin Islands, British", "VG", "VGB", "USD", null, null, null, null, null, "A4"));
		countries[32] = (new Country(36, "Asia", "British Indian Ocean Territory", "IO", "IOT", "USD", null, null, null, null, null, "A4"));
		countries[33] = (new Country(37, "Asia", "Brunei Darussalam", "BN", "BRN", "BND", null, null, null, null, null, "A4"));
		countries[34] = (new Country(38, "Europe", "Bulgaria", "BG", "BGR", "BGN", null, 20.0, 9.0, null, null, "A4"));
		// This row fills all four rate slots, the most a row can hold. Rates are always filled
		// from the first slot onward. No row sets a later slot while leaving an earlier one null,
		// so a reader can stop at the first null.
		countries[35] = (new Country(39, "Africa", "Burkina Faso", "BF", "BFA", "XOF", null, null, null, null, null, "A4"));
		countries[36] = (new Country(40, "Africa", "Burundi", "BI", "BDI", "BIF", null, null, null, null, null, "A4"));
		countries[37] = (new Country(41, "SouthAmerica", "Chile", "CL", "CHL", "CLP", null, null, null, null, null, "LETTER"));
		countries[38] = (new Country(42, "Asia", "China", "CN", "CHN", "CNY", null, 17.0, 13.0, null, null, "A4"));
		countries[39] = (new Country(43, "Oceania", "Cook Islands", "CK", "COK", "NZD", null, null, null, null, null, "A4"));
		countries[40] = (new Country(44, "NorthAmerica", "Costa Rica", "CR", "CRI", "CRC", null, null, null, null, null, "A4"));
		countries[41] = (new Country(45, "Africa", "CÔte d'ivoire", "CI", "CIV", "XOF", null, 18.0, 11.0, null, null, "A4"));
		countries[42] = (new Country(46, "Europe", "Denmark", "DK", "DNK", "DKK", "moms", 25.0, null, null, null, "A4"));
		countries[43] = (new Country(47, "Europe", "Germany", "DE", "DEU", "EUR", "MwSt", 19.0, 7.0, null, null, "A4"));
		countries[44] = (new Country(48, "Africa", "Saint Helena", "SH", "SHN", "SHP", null, null, null, null, null, "A4"));
		countries[45] = (new Country(50, "NorthAmerica", "Dominica", "DM", "DMA", "XCD", null, null, null, null, null, "A4"));
		countries[46] = (new Country(51, "SouthAmerica", "Dominican Republic", "DO", "DOM", "DOP", null, null, null, null, null, "A4"));
		countries[47] = (new Country(52, "Africa", "Djibouti", "DJ", "DJI", "DJF", null, null, null, null, null, "A4"));
		countries[48] = (new Country(53, "SouthAmerica", "Ecuador", "EC", "ECU", "USD", "IVA", 12.0, 10.0, null, null, "A4"));
		countries[49] = (new Country(54, "NorthAmerica", "El Salvador", "SV", "SLV", "SVC", null, null, null, null, null, "A4"));
		countries[50] = (new Country(55, "Africa", "Eritrea", "ER", "ERI", "ERN", null, null, null, null, null, "A4"));
		countries[51] = (new Country(56, "Europe", "Estonia", "EE", "EST", "EEK", "km", 20.0, 9.0, null, null, "A4"));
		countries[52] = (new Country(58, "SouthAmerica", "Falkland Islands (malvinas", "FK", "FLK", "FKP", null, null, null, null, null, "A4"));
		countries[53] = (new Country(59, "Europe", "Faroe Islands", "FO", "FRO", "DKK", null, null, null, null, null, "A4"));
		countries[54] = (new Country(60, "Oceania", "Fiji", "FJ", "FJI", "FJD", null, null, null, null, null, "A4"));
		countries[55] = (new Country(61, "Europe", "Finland", "FI", "FIN", "EUR", "ALV", 24.0, 14.0, 10.0, null, "A4"));
		countries[56] = (new Country(62, "Europe", "France", "FR", "FRA", "EUR", "TVA", 20.0, 10.0, 5.5, 2.1, "A4"));
		countries[57] = (new Country(63, "SouthAmerica", "French Guiana", "GF", "GUF", "EUR", null, null, null, null, null, "A4"));
		countries[58] = (new Country(64, "Oceania", "French Polynesia", "PF", "PYF", "XPF", null, null, null, null, null, "A4"));
		countries[59] = (new Country(66, "Africa", "Gabon", "GA", "GAB", "XAF", null, null, null, null, null, "A4"));
		countries[60] = (new Country(67, "Africa", "Gambia", "GM", "GMB", "GMD", null, null, null, null, null, "A4"));
		countries[61] = (new Country(68, "Europe", "Georgia", "GE", "GEO", "GEL", null, null, null, null, null, "A4"));
		countries[62] = (new Country(69, "Africa", "Ghana", "GH", "GHA", "GHS", null, null, null, null, null, "A4"));
		countries[63] = (new Country(70, "Africa", "Gibraltar", "GI", "GIB", "GIP", null, null, null, null, null, "A4"));
		countries[64] = (new Country(71, "NorthAmerica", "Grenada", "GD", "GRD", "XCD", null, null, null, null, null, "A4"));
		countries[65] = (new Country(72, "Europe", "Greece", "GR", "GRC", "EUR", "VAT", 24.0, 13.0, 6.0, null, "A4"));
		countries[66] = (new Country(73, "NorthAmerica", "Greenland", "GL", "GRL", "DKK", null, null, null, null, null, "A4"));
		countries[67] = (new Country(74, "NorthAmerica", "Guadeloupe", "GP", "GLP", "EUR", null, null, null, null, null, "A4"));
		countries[68] = (new Country(75, "Asia", "Guam", "GU", "GUM", "USD", null, null, null, null, null, "A4"));
		countries[69] = (new Country(76, "NorthAmerica", "Guatemala", "GT", "GTM", "GTQ", null, null, null, null, null, "A4"));
		countries[70] = (new Country(78, "Africa", "Guinea", "GN", "GIN", "GNF", null, null, null, null, null, "A4"));
		countries[71] = (new Country(79, "Africa", "Guinea-bissau", "GW", "GNB", "XOF", null, null, null, null, null, "A4"));
		countries[72] = (new Country(80, "SouthAmerica", "Guyana", "GY", "GUY", "GYD", null, null, null, null, null, "A4"));
		countries[73] = (new Country(81, "NorthAmerica", "Haiti", "HT", "HTI", "HTG", null, null, null, null, null, "A4"));
		countries[74] = (new Country(82, "Oceania", "Heard Island And Mcdonald Islands", "HM", "HMD", "AUD", null, null, null, null, null, "A4"));
		countries[75] = (new Country(83, "NorthAmerica", "Honduras", "HN", "HND", "HNL", null, null, null, null, null, "A4"));
		countries[76] = (new Country(84, "Asia", "Hong Kong", "HK", "HKG", "HKD", null, null, null, null, null, "A4"));
		countries[77] = (new Country(85, "Asia", "India", "IN", "IND", "INR", "VAT", 13.5, 12.5, 5.0, 1.0, "A4"));
		countries[78] = (new Country(86, "Asia", "Indonesia", "ID", "IDN", "IDR", null, null, null, null, null, "A4"));
		countries[79] = (new Country(87, "Europe", "Isle Of Man", "IM", "IMN", "IMP", null, null, null, null, null, "A4"));
		countries[80] = (new Country(88, "Asia", "Iraq", "IQ", "IRQ", "IQD", null, null, null, null, null, "A4"));
		countries[81] = (new Country(89, "Asia", "Iran, Islamic Republic Of", "IR", "IRN", "IRR", null, null, null, null, null, "A4"));
		countries[82] = (new Country(90, "Europe", "Ireland", "IE", "IRL", "EUR", "IVA", 23.0, 13.5, 9.0, 4.8, "A4"));
		countries[83] = (new Country(91, "Europe", "Iceland", "IS", "ISL", "ISK", null, null, null, null, null, "A4"));
		countries[84] = (new Country(92, "Asia", "Israel", "IL", "ISR", "ILS", "Ma'am", 18.0, null, null, null, "A4"));
		countries[85] = (new Country(93, "Europe", "Italy", "IT", "ITA", "EUR", "VAT", 22.0, 10.0, 5.0, 4.0, "A4"));
		countries[86] = (new Country(94, "NorthAmerica", "Jamaica", "JM", "JAM", "JMD", null, null, null, null, null, "A4"));
		countries[87] = (new Country(95, "Asia", "Japan", "JP", "JPN", "JPY", "sh?hizei", 8.0, null, null, null, "A4"));
		countries[88] = (new Country(96, "Asia", "Yemen", "YE", "YEM", "YER", null, null, null, null, null, "A4"));
		countries[89] = (new Country(97, "Europe", "Jersey", "JE", "JEY", "JEP", null, null, null, null, null, "A4"));
		countries[90] = (new Country(98, "Asia", "Jordan", "JO", "JOR", "JOD", null, null, null, null, null, "A4"));
		countries[91] = (new Country(99, "NorthAmerica", "Cayman Islands", "KY", "CYM", "KYD", null, null, null, null, null, "A4"));
		countries[92] = (new Country(100, "Asia", "Cambodia", "KH", "KHM", "KHR", null, null, null, null, null, "A4"));
		// Rates can carry fractions (19.25 here, 7.7 and 2.5 further down). They are written as
		// percent figures, for example 19.25 rather than 0.1925, so they must stay floating point.
		countries[93] = (new Country(101, "Africa", "Cameroon", "CM", "CMR", "XAF", null, 19.25, null, null, null, "A4"));
		countries[94] = (new Country(102, "NorthAmerica", "Canada", "CA", "CAN", "CAD", null, null, null, null, null, "A4"));
		countries[95] = (new Country(104, "Africa", "Cape Verde", "CV", "CPV", "CVE", null, null, null, null, null, "A4"));
		countries[96] = (new Country(105, "Asia", "Kazakhstan", "KZ", "KAZ", "KZT", null, null, null, null, null, "A4"));
		countries[97] = (new Country(106, "Asia", "Qatar", "QA", "QAT", "QAR", null, null, null, null, null, "A4"));
		countries[98] = (new Country(107, "Africa", "Kenya", "KE", "KEN", "KES", null, null, null, null, null, "A4"));
		countries[99] = (new Country(108, "Asia", "Kyrgyzstan", "KG", "KGZ", "KGS", null, null, null, null, null, "A4"));
		countries[100] = (new Country(109, "Oceania", "Kiribati", "KI", "KIR", "AUD", null, null, null, null, null, "A4"));
		countries[101] = (new Country(110, "Asia", "Cocos (keeling Islands", "CC", "CCK", "AUD", null, null, null, null, null, "A4"));
		countries[102] = (new Country(111, "SouthAmerica", "Colombia", "CO", "COL", "COP", "IVA", 16.0, null, null, null, "LETTER"));
		countries[103] = (new Country(112, "Africa", "Comoros", "KM", "COM", "KMF", null, null, null, null, null, "A4"));
		countries[104] = (new Country(113, "Africa", "Congo, The Democratic Republic Of The", "CD", "COD", "CDF", "TVA", 16.0, null, null, null, "A4"));
		countries[105] = (new Country(114, "Africa", "Congo", "CG", "COG", "XAF", null, null, null, null, null, "A4"));
		countries[106] = (new Country(115, "Asia", "Korea, Democratic Peoples Republic Of", "KP", "PRK", "KPW", null, null, null, null, null, "A4"));
		countries[107] = (new Country(116, "Asia", "Korea, Republic Of", "KR", "KOR", "KRW", null, null, null, null, null, "A4"));
		countries[108] = (new Country(117, "Europe", "Croatia", "HR", "HRV", "HRK", "PDV", 25.0, 13.0, 5.0, null, "A4"));
		countries[109] = (new Country(118, "NorthAmerica", "Cuba", "CU", "CUB", "CUP", null, null, null, null, null, "A4"));
		countries[110] = (new Country(119, "Asia", "Kuwait", "KW", "KWT", "KWD", null, null, null, null, null, "A4"));
		countries[111] = (new Country(120, "Asia", "Lao Peoples Democratic Republic", "LA", "LAO", "LAK", null, null, null, null, null, "A4"));
		countries[112] = (new Country(121, "Africa", "Lesotho", "LS", "LSO", "LSL", null, null, null, null, null, "A4"));
		countries[113] = (new Country(122, "Europe", "Latvia", "LV", "LVA", "LVL", "PVM", 21.0, 12.0, null, null, "A4"));
		countries[114] = (new Country(123, "Asia", "Lebanon", "LB", "LBN", "LBP", "TVA", 10.0, null, null, null, "A4"));
		countries[115] = (new Country(124, "Africa", "Liberia", "LR", "LBR", "LRD", null, null, null, null, null, "A4"));
		countries[116] = (new Country(125, "Africa", "Libyan Arab Jamahiriya", "LY", "LBY", "LYD", null, null, null, null, null, "A4"));
		countries[117] = (new Country(126, "Europe", "Liechtenstein", "LI", "LIE", "CHF", "MWST", 7.6, 2.4, null, null, "A4"));
		countries[118] = (new Country(127, "Europe", "Lithuania", "LT", "LTU", "LTL", "PVN", 21.0, 9.0, 5.0, null, "A4"));
		countries[119] = (new Country(128, "Europe", "Luxembourg", "LU", "LUX", "EUR", "TVA", 17.0, 14.0, 8.0, 3.0, "A4"));
		countries[120] = (new Country(129, "Asia", "Macao", "MO", "MAC", "MOP", null, null, null, null, null, "A4"));
		countries[121] = (new Country(130, "Africa", "Madagascar", "MG", "MDG", "MGA", null, null, null, null, null, "A4"));
		countries[122] = (new Country(131, "Africa", "Malawi", "MW", "MWI", "MWK", null, null, null, null, null, "A4"));
		countries[123] = (new Country(132, "Asia", "Malaysia", "MY", "MYS", "MYR", null, null, null, null, null, "A4"));
		countries[124] = (new Country(133, "Asia", "Maldives", "MV", "MDV", "MVR", null, null, null, null, null, "A4"));
		countries[125] = (new Country(134, "Africa", "Mali", "ML", "MLI", "XOF", null, 18.0, null, null, null, "A4"));
		countries[126] = (new Country(135, "Europe", "Malta", "MT", "MLT", "EUR", "VAT", 18.0, 7.0, 5.0, null, "A4"));
		countries[127] = (new Country(136, "Africa", "Morocco", "MA", "MAR", "MAD", "GST", 20.0, 14.0, 10.0, 7.0, "A4"));
		countries[128] = (new Country(137, "Oceania", "Marshall Islands", "MH", "MHL", "USD", null, null, null, null, null, "A4"));
		countries[129] = (new Country(138, "NorthAmerica", "Martinique", "MQ", "MTQ", "EUR", null, null, null, null, null, "A4"));
		countries[130] = (new Country(139, "Africa", "Mauritania", "MR", "MRT", "MRO", null, null, null, null, null, "A4"));
		countries[131] = (new Country(140, "Africa", "Mauritius", "MU", "MUS", "MUR", null, null, null, null, null, "A4"));
		countries[132] = (new Country(141, "Africa", "Mayotte", "YT", "MYT", "EUR", null, null, null, null, null, "A4"));
		countries[133] = (new Country(142, "Europe", "Macedonia, The Former Yugoslav Republic Of", "MK", "MKD", "MKD", null, 18.0, 5.0, null, null, "A4"));
		countries[134] = (new Country(143, "NorthAmerica", "Mexico", "MX", "MEX", "MXN", "IVA", 16.0, null, null, null, "A4"));
		countries[135] = (new Country(144, "Oceania", "Micronesia, Federated States Of", "FM", "FSM", "USD", null, null, null, null, null, "A4"));
		countries[136] = (new Country(145, "Europe", "Moldova", "MD", "MDA", "MDL", "TVA", 20.0, 8.0, 5.0, null, "A4"));
		countries[137] = (new Country(146, "Europe", "Monaco", "MC", "MCO", "EUR", null, null, null, null, null, "A4"));
		countries[138] = (new Country(147, "Asia", "Mongolia", "MN", "MNG", "MNT", null, null, null, null, null, "A4"));
		countries[139] = (new Country(148, "NorthAmerica", "Montserrat", "MS", "MSR", "XCD", null, null, null, null, null, "A4"));
		countries[140] = (new Country(149, "Africa", "Mozambique", "MZ", "MOZ", "MZM", null, null, null, null, null, "A4"));
		countries[141] = (new Country(150, "Asia", "Myanmar", "MM", "MMR", "MMK", null, null, null, null, null, "A4"));
		countries[142] = (new Country(151, "Africa", "Namibia", "NA", "NAM", "NAD", null, null, null, null, null, "A4"));
		countries[143] = (new Country(152, "Oceania", "Nauru", "NR", "NRU", "AUD", null, null, null, null, null, "A4"));
		countries[144] = (new Country(153, "Asia", "Nepal", "NP", "NPL", "NPR", null, null, null, null, null, "A4"));
		countries[145] = (new Country(154, "Oceania", "New Caledonia", "NC", "NCL", "XPF", null, null, null, null, null, "A4"));
		countries[146] = (new Country(155, "Oceania", "New Zealand", "NZ", "NZL", "NZD", "GST", 12.5, null, null, null, "A4"));
		countries[147] = (new Country(157, "NorthAmerica", "Nicaragua", "NI", "NIC", "NIO", null, null, null, null, null, "A4"));
		countries[148] = (new Country(158, "Europe", "Netherlands", "NL", "NLD", "EUR", "BTW", 21.0, 6.0, null, null, "A4"));
		countries[149] = (new Country(159, "NorthAmerica", "Netherlands Antilles", "AN", "ANT", "ANG", null, null, null, null, null, "A4"));
		countries[150] = (new Country(160, "Africa", "Niger", "NE", "NER", "XOF", null, null, null, null, null, "A4"));
		countries[151] = (new Country(161, "Africa", "Nigeria", "NG", "NGA", "NGN", null, null, null, null, null, "A4"));
		countries[152] = (new Country(162, "Oceania", "Niue", "NU", "NIU", "NZD", null, null, null, null, null, "A4"));
		countries[153] = (new Country(163, "Oceania", "Northern Mariana Islands", "MP", "MNP", "USD", null, null, null, null, null, "A4"));
		countries[154] = (new Country(164, "Oceania", "Norfolk Island", "NF", "NFK", "AUD", null, null, null, null, null, "A4"));
		countries[155] = (new Country(165, "Europe", "Norway", "NO", "NOR", "NOK", "MWA", 25.0, 15.0, 8.0, null, "A4"));
		countries[156] = (new Country(166, "Asia", "Oman", "OM", "OMN", "OMR", null, null, null, null, null, "A4"));
		countries[157] = (new Country(167, "Europe", "Austria", "AT", "AUT", "EUR", "MWST", 20.0, 13.0, 10.0, null, "A4"));
		countries[158] = (new Country(168, "Asia", "Pakistan", "PK", "PAK", "PKR", null, null, null, null, null, "A4"));
		// The currency can be null too, here and for "Serbien und Montenegro". Formatting or
		// lookup by currency code has to cope with a missing value.
		countries[159] = (new Country(169, "Asia", "Palestinian Territory", "PS", "PSE", null, null, null, null, null, null, "A4"));
		countries[160] = (new Country(170, "Oceania", "Palau", "PW", "PLW", "USD", null, null, null, null, null, "A4"));
		countries[161] = (new Country(171, "SouthAmerica", "Panama", "PA", "PAN", "USD", null, null, null, null, null, "A4"));
		countries[162] = (new Country(172, "Oceania", "Papua New Guinea", "PG", "PNG", "PGK", null, null, null, null, null, "A4"));
		countries[163] = (new Country(173, "SouthAmerica", "Paraguay", "PY", "PRY", "PYG", null, null, null, null, null, "A4"));
		countries[164] = (new Country(174, "SouthAmerica", "Peru", "PE", "PER", "PEN", null, null, null, null, null, "A4"));
		countries[165] = (new Country(175, "Asia", "Philippines", "PH", "PHL", "PHP", null, null, null, null, null, "LETTER"));
		countries[166] = (new Country(176, "Oceania", "Pitcairn", "PN", "PCN", "NZD", null, null, null, null, null, "A4"));
		countries[167] = (new Country(177, "Europe", "Poland", "PL", "POL", "PLN", "VAT", 23.0, 8.0, 5.0, null, "A4"));
		countries[168] = (new Country(178, "Europe", "Portugal", "PT", "PRT", "EUR", "IVA", 2.0, 13.0, 6.0, null, "A4"));
		countries[169] = (new Country(179, "NorthAmerica", "Puerto Rico", "PR", "PRI", "USD", null, null, null, null, null, "A4"));
		countries[170] = (new Country(180, "Africa", "RÉunion", "RE", "REU", "EUR", null, null, null, null, null, "A4"));
		countries[171] = (new Country(181, "Africa", "Rwanda", "RW", "RWA", "RWF", null, null, null, null, null, "A4"));
		countries[172] = (new Country(182, "Europe", "Romania", "RO", "ROU", "RON", "TVA", 19.0, 9.0, 5.0, null, "A4"));
		countries[173] = (new Country(183, "Asia", "Russian Federation", "RU", "RUS", "RUB", "VAT", 18.0, 10.0, null, null, "A4"));
		countries[174] = (new Country(184, "Oceania", "Solomon Islands", "SB", "SLB", "SBD", null, null, null, null, null, "A4"));
		countries[175] = (new Country(185, "Africa", "Zambia", "ZM", "ZMB", "ZMW", null, null, null, null, null, "A4"));
		countries[176] = (new Country(186, "Oceania", "Samoa", "WS", "WSM", "WST", null, null, null, null, null, "A4"));
		countries[177] = (new Country(187, "Europe", "San Marino", "SM", "SMR", "EUR", null, null, null, null, null, "A4"));
		countries[178] = (new Country(188, "Africa", "Sao Tome And Principe", "ST", "STP", "STD", null, null, null, null, null, "A4"));
		countries[179] = (new Country(189, "Asia", "Saudi Arabia", "SA", "SAU", "SAR", null, null, null, null, null, "A4"));
		countries[180] = (new Country(190, "Europe", "Sweden", "SE", "SWE", "SEK", "Moms", 25.0, 12.0, 6.0, null, "A4"));
		countries[181] = (new Country(191, "Europe", "Switzerland", "CH", "CHE", "CHF", null, 7.7, 3.8, 2.5, null, "A4"));
		countries[182] = (new Country(192, "Africa", "Senegal", "SN", "SEN", "XOF", null, 18.0, 15.0, 10.0, null, "A4"));
		countries[183] = (new Country(193, "Europe", "Serbien und Montenegro", "CS", "SCG", null, null, null, null, null, null, "A4"));
		countries[184] = (new Country(194, "Africa", "Seychelles", "SC", "SYC", "SCR", null, null, null, null, null, "A4"));
		countries[185] = (new Country(195, "Africa", "Sierra Leone", "SL", "SLE", "SLL", null, null, null, null, null, "A4"));
		countries[186] = (new Country(196, "Africa", "Zimbabwe", "ZW", "ZWE", "ZWL", null, null, null, null, null, "A4"));
		countries[187] = (new Country(197, "Asia", "Singapore", "SG", "SGP", "SGD", "GST", 7.0, null, null, null, "A4"));
		countries[188] = (new Country(198, "Europe", "Slovakia", "SK", "SVK", "SKK", "DPH", 20.0, 10.0, null, null, "A4"));
		countries[189] = (new Country(199, "Europe", "Slovenia", "SI", "SVN", "SIT", "DDV", 22.0, 9.5, null, null, "A4"));
		countries[190] = (new Country(200, "Africa", "Somalia", "SO", "SOM", "SOS", null, null, null, null, null, "A4"));
		countries[191] = (new Country(201, "Europe", "Spain", "ES", "ESP", "EUR", "IVA", 21.0, 10.0, 4.0, null, "A4"));
		countries[192] = (new Country(202, "Asia", "Sri Lanka", "LK", "LKA", "LKR", null, null, null, null, null, "A4"));
		countries[193] = (new Country(203, "NorthAmerica", "Saint Kitts And Nevis", "KN", "KNA", "XCD", null, null, null, null, null, "A4"));
		countries[194] = (new Country(204, "SouthAmerica", "Saint Lucia", "LC", "LCA", "XCD", null, null, null, null, null, "A4"));
		countries[195] = (new Country(205, "NorthAmerica", "Saint Pierre And Miquelon", "PM", "SPM", "EUR", null, null, null, null, null, "A4"));
		countries[196] = (new Country(206, "SouthAmerica", "Saint Vincent And The Grenadines", "VC", "VCT", "XCD", null, null, null, null, null, "A4"));
		countries[197] = (new Country(207, "Africa", "South Africa", "ZA", "ZAF", "ZAR", null, null, null, null, null, "A4"));
		countries[198] = (new Country(208, "Africa", "Sudan", "SD", "SDN", "SDG", null, null, null, null, null, "A4"));
		countries[199] = (new Country(209, "SouthAmerica", "South Georgia And The South Sandwich Islands", "GS", "SGS", "GBP", null, null, null, null, null, "A4"));
		countries[200] = (new Country(210, "SouthAmerica", "Suriname", "SR", "SUR", "SRD", null, null, null, null, null, "A4"));
		countries[201] = (new Country(212, "Africa", "Swaziland", "SZ", "SWZ", "SZL", null, null, null, null, null, "A4"));
		countries[202] = (new Country(213, "Asia", "Syrian Arab Republic", "SY", "SYR", "SYP", null, null, null, null, null, "A4"));
		countries[203] = (new Country(214, "Asia", "Tajikistan", "TJ", "TJK", "Err :504", null, null, null, null, null, "A4"));
		countries[204] = (new Country(215, "Asia", "Taiwan", "TW", "TWN", "TWD", null, null, null, null, null, "A4"));
		countries[205] = (new Country(216, "Africa", "Tanzania, United Republic Of", "TZ", "TZA", "TZS", null, null, null, null, null, "A4"));
		countries[206] = (new Country(217, "Asia", "Thailand", "TH", "THA", "THB", null, null, null, null, null, "A4"));
		countries[207] = (new Country(218, "Oceania", "Timor-leste", "TL", "TLS", "IDR", null, null, null, null, null, "A4"));
		countries[208] = (new Country(219, "Africa", "Togo", "TG", "TGO", "XOF", null, null, null, null, null, "A4"));
		countries[209] = (new Country(220, "Oceania", "Tokelau", "TK", "TKL", "NZD", null, null, null, null, null, "A4"));
		countries[210] = (new Country(221, "Oceania", "Tonga", "TO", "TON", "TOP", null, null, null, null, null, "A4"));
		countries[211] = (new Country(222, "SouthAmerica", "Trinidad And Tobago", "TT", "TTO", "TTD", null, null, null, null, null, "A4"));
		countries[212] = (new Country(224, "Africa", "Chad", "TD", "TCD", "XAF", null, null, null, null, null, "A4"));
		countries[213] = (new Country(225, "Europe", "Czech Republic", "CZ", "CZE", "CZK", "DPH", 21.0, 15.0, 10.0, null, "A4"));
		countries[214] = (new Country(226, "Africa", "Tunisia", "TN", "TUN", "TND", "TVA", 18.0, 12.0, 6.0, null, "A4"));
		countries[215] = (new Country(227, "Asia", "Turkey", "TR", "TUR", "TRY", "KDV", 18.0, 8.0, 1.0, null, "A4"));
		countries[216] = (new Country(228, "Asia", "Turkmenistan", "TM", "TKM", "TMM", null, null, null, null, null, "A4"));
		countries[217] = (new Country(229, "NorthAmerica", "Turks And Caicos Islands", "TC", "TCA", "USD", null, null, null, null, null, "A4"));
		countries[218] = (new Country(230, "Oceania", "Tuvalu", "TV", "TUV", "TVD", null, null, null, null, null, "A4"));
		countries[219] = (new Country(231, "Africa", "Uganda", "UG", "UGA", "UGX", null, null, null, null, null, "A4"));
		countries[220] = (new Country(232, "Europe", "Ukraine", "UA", "UKR", "UAH", null, 20.0, null, null, null, "A4"));
		countries[221] = (new Country(234, "SouthAmerica", "Uruguay", "UY", "URY", "UYU", null, null, null, null, null, "A4"));
		countries[222] = (new Country(235, "Asia", "Uzbekistan", "UZ", "UZB", "UZS", null, null, null, null, null, "A4"));
		countries[223] = (new Country(236, "Oceania", "Vanuatu", "VU", "VUT", "VUV", null, null, null, null, null, "A4"));
		countries[224] = (new Country(237, "Europe", "Holy See (vatican City State", "VA", "VAT", "EUR", null, null, null, null, null, "A4"));
		countries[225] = (new Country(238, "SouthAmerica", "Venezuela", "VE", "VEN", "VEF", "IVA", 15.0, 8.0, null, null, "LETTER"));
		countries[226] = (new Country(239, "Asia", "United Arab Emirates", "AE", "ARE", "AED", null, null, null, null, null, "A4"));
		countries[227] = (new Country(240, "NorthAmerica", "United States", "US", "USA", "USD", null, null, null, null, null, "A4"));
		countries[228] = (new Country(241, "Europe", "United Kingdom", "GB", "GBR", "GBP", "VAT", 20.0, 5.0, null, null, "A4"));
		countries[229] = (new Country(242, "Asia", "Viet Nam", "VN", "VNM", "VND", "GTGT", 10.0, 5.0, null, null, "A4"));
		countries[230] = (new Country(243, "Oceania", "Wallis And Futuna", "WF", "WLF", "XPF", null, null, null, null, null, "A4"));
		countries[231] = (new Country(244, "Asia", "Christmas Island", "CX", "CXR", "AUD", null, null, null, null, null, "A4"));
		countries[232] = (new Country(245, "Europe", "Belarus", "BY", "BLR", "BYR", null, 18.0, 10.0, null, null, "A4"));
		countries[233] = (new Country(246, "Africa", "Western Sahara", "EH", "ESH", "MAD", null, null, null, null, null, "A4"));
		countries[234] = (new Country(247, "Africa", "Central African Republic", "CF", "CAF", "XAF", null, null, null, null, null, "A4"));
		countries[235] = (new Country(248, "Asia", "Cyprus", "CY", "CYP", "CYP", null, 19.0, 9.0, 5.0, null, "A4"));
		countries[236] = (new Country(249, "Europe", "Hungary", "HU", "HUN", "HUF", "ÁFA", 27.0, 18.0, 5.0, null, "A4"));
		// This is the highest id, 250. Ids strictly increase down the list, so a row added at the
		// end with a larger id keeps that order.
		countries[237] = (new Country(250, "Europe", "Montenegro", "ME", "MNE", "EUR", "PDV", 17.0, 7.0, null, null, "A4"));
		// Each call builds a new array and new Country objects. A caller may change or reorder
		// what it gets without affecting other callers, at the cost of 238 allocations per call.
		return countries;
	}
}
