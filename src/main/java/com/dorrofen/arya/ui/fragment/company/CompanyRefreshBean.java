/*
 * Empty event that makes CompanyFragment reload on its next resume.
 */
package com.dorrofen.arya.ui.fragment.company;

public class CompanyRefreshBean {

}
