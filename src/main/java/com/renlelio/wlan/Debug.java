/*
 * Holds compile-time constants: a debug switch and a fixed response document.
 */
package com.renlelio.wlan;

public class Debug {

	/**
	 * As a constant variable, FLAG is inlined into callers by javac, so changing it needs those
	 * callers recompiled.
	 */
	public final static boolean FLAG = true;
	/**
	 * A response XML with result, errormsg and cert elements, joined from literals so it stays a
	 * single compile-time constant.
	 */
	public final static String strCert = "<response><result>0</result><errormsg></errormsg><cert>MIICNTCCAaCgAwIBAgIDKxAYMAsGCSqGSIb3DQEBBTAgMQswCQYDVQQGEwJDTjERMA8GA1UEAwwI5Li"
			+ "q5Lq6Y2EwHhcNMTEwMzI0MTEyMjQ5WhcNMTIwMzI0MTEyMjQ5WjBUMQswCQYDVQQGEwJDTjEpMCcG"
			+ "A1UEAwwgNTM1MzgxRUM5RDVBQjdBMzkwREIwQTMwODYwNjAwRjIxGjAYBgNVBAUTETIwMTEwMzI0"
			+ "MTkyMjQ4MjUxMIGdMAsGCSqGSIb3DQEBAQOBjQAwgYkCgYEAvQveOscHpTp4/ha6SjMF3LNrn/nT"
			+ "QWzoKEWFjk7bgQClWrWDH1ro3Us+KEf9c95YmsSDYrxABaEW7yMSxebI1AV+vt36A+4fbBrQhAz2"
			+ "rLFHiWRQgT5LnVpy4kICN1iteTVBzSTHCrx7rIGllwSsJm9K4VqdmLkrdk7muwN+hysCAwEAAaNP"
			+ "ME0wHwYDVR0jBBgwFoAUevvv1aaBv0BJHqpKM7Lo4xZG0/YwCwYDVR0PBAQDAgeAMB0GA1UdDgQW"
			+ "BBT7HYcYHyOYbN/PsfbdP8TACGqgbjALBgkqhkiG9w0BAQUDgYEAH8F1IQYz2oQCxX/rnk2huAMo"
			+ "2lqyyGjnQvzb7QNVbvMgShmkt4uNpxmAc50soiRnONVVRN/gb/nW0wmySpmwsYxEfiE7H0it/EJN"
			+ "T2tCp2o+4oNVxGnlR3uXpJin1dNR96VfvbRvs3/f4st6LLgRZWajFWj6zTJoQ8vtRibb7uM=</cert></response>";;
}
