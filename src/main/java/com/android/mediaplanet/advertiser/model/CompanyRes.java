/*
 * Response body of FindAdDetails: a Total value plus the List of Company entries.
 */
package com.android.mediaplanet.advertiser.model;

import java.util.List;

public class CompanyRes {
    public Integer Total;
    public List<Company> List;
}
