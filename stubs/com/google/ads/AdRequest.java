/*
 * Carries no options, unlike the library's request.
 */
package com.google.ads;

/**
 * Stand-in for the ad service's request: no ad network can be reached here.
 */
public class AdRequest
{
	public AdRequest()
	{
	}
}
