package com.jalmedex.uddi.api.util;

import com.jalmedex.uddi.api.exception.UnsupportedException;

/**
 * The find qualifiers class for the find services
 *
 */
public final class FindQualifiers
{
  public static final String EXACT_NAME_MATCH = "exactNameMatch";
  public static final String CASE_SENSITIVE_MATCH = "caseSensitiveMatch";
  public static final String SORT_BY_NAME_ASC = "sortByNameAsc";
  public static final String SORT_BY_NAME_DESC = "sortByNameDesc";
  public static final String SORT_BY_DATE_ASC = "sortByDateAsc";
  public static final String SORT_BY_DATE_DESC = "sortByDateDesc";
  
  /**
   * These are the only names isValid accepts. A new qualifier constant must also be listed here,
   * or setQualifiers rejects it.
   */
  public static final String [] TYPES =
  {
    EXACT_NAME_MATCH, CASE_SENSITIVE_MATCH, SORT_BY_NAME_ASC, SORT_BY_NAME_DESC, SORT_BY_DATE_ASC, SORT_BY_DATE_DESC
  };
  
  /**
   * Index -1 can never be a real array position, so it marks that no offending qualifier was
   * found.
   */
  private static final int SUCCESS = -1;

  /**
   * Defaults: no exact or case-sensitive matching, and both sorts ascending.
   */
  private boolean exactMatch = false;
  private boolean caseSensitive = false;
  private boolean nameAscending = true;
  private boolean dateAscending = true;

  /**
   * The default constructor
   *
   */
  public FindQualifiers()
  {
    // EMPTY
  }

  /**
   * A constructor that allows setting the qualifiers via an array of
   * string names of the qualifiers in the list of TYPES
   *
   * @param qualifiers the string array of qualifiers
   * @exception UnsupportedException
   *            When the list contains unsupported qualifiers or
   *            conflicting combinations of qualifiers
   */
  public FindQualifiers(String [] qualifiers) throws UnsupportedException
  {
    setQualifiers(qualifiers);
  }


  /**
   * Whether the matching is case sensitive
   *
   * @return whether case is significant in matching strings or not
   */
  public boolean isCaseSensitiveMatch()
  {
    return caseSensitive;
  }

  /**
   * Set whether the matching is case sensitive
   *
   * @param caseSensitiveMatch whether case is significant in
   *                           matching strings or not
   */
  public void setCaseSensitiveMatch(boolean caseSensitiveMatch)
  {
    this.caseSensitive = caseSensitiveMatch;
  }

  /**
   * Whether the matching is an exact name match
   *
   * @return whether the match should be exact for names or not
   */
  public boolean isExactNameMatch()
  {
    return exactMatch;
  }

  /**
   * Set whether the the matching is an exact name match
   *
   * @param exactNameMatch whether the match should be exact for names or not
   */
  public void setExactNameMatch(boolean exactNameMatch)
  {
    this.exactMatch = exactNameMatch;
  }

  /**
   * Whether the matches should be sorted ascending by name
   *
   * @return true if sorted ascending by name, false for descending
   */
  public boolean isSortNameAscending()
  {
    return nameAscending;
  }

  /**
   * Whether the matches should be sorted ascending by name
   *
   * @param sortNameAscending true if sorted ascending by name, false for descending
   */
  public void setSortNameAscending(boolean sortNameAscending)
  {
    this.nameAscending = sortNameAscending;
  }

  /**
   * Whether the matches should be sorted ascending by date
   *
   * @return true if sorted ascending by date, false for descending
   */
  public boolean isSortDateAscending()
  {
    return dateAscending;
  }

  /**
   * Whether the matches should be sorted ascending by date
   *
   * @param sortDateAscending true if sorted ascending by date, false for descending
   */
  public void setSortDateAscending(boolean sortDateAscending)
  {
    this.dateAscending = sortDateAscending;
  }

  /**
   * A set method that allows setting the qualifiers via an array
   * of string names of the qualifiers in the list of TYPES
   *
   * @param qualifiers the string array of qualifiers
   * @exception UnsupportedException
   *            When the list contains unsupported qualifiers or
   *            conflicting combinations of qualifiers
   */
  public void setQualifiers(String [] qualifiers) throws UnsupportedException
  {
    // The whole array is checked before any field changes, so a rejected array leaves this object
    // as it was. A null array throws NullPointerException, and an empty array changes nothing.
    int i = checkCombination(qualifiers);

    if (i == SUCCESS)
    {
      // The two match flags are only ever set here, never cleared, so repeated calls keep earlier
      // choices. The sort flags take the last value given.
      for (int j = 0; j < qualifiers.length; j++)
      {
        if (qualifiers[j].equals(CASE_SENSITIVE_MATCH))
        {
          caseSensitive = true;
        }
        else if (qualifiers[j].equals(EXACT_NAME_MATCH))
        {
          exactMatch = true;
        }
        else if (qualifiers[j].equals(SORT_BY_NAME_DESC))
        {
          nameAscending = false;
        }
        else if (qualifiers[j].equals(SORT_BY_NAME_ASC))
        {
          nameAscending = true;
        }
        else if (qualifiers[j].equals(SORT_BY_DATE_DESC))
        {
          dateAscending = false;
        }
        else if (qualifiers[j].equals(SORT_BY_DATE_ASC))
        {
          dateAscending = true;
        }        
      }
    }
    else
    {
      // i is the first unknown name or the entry completing a conflicting pair. For example,
      // {"sortByNameAsc", "sortByNameDesc"} reports index 1. A null entry is reported as "null".
      throw new UnsupportedException("Find qualifier " +
        qualifiers[i] + " not supported.", null);
    }
  }

  /**
   * Check that the qualifier is valid
   *
   * @param qualifier the qualifier name
   * @return true if valid, false if not
   */
  private static boolean isValid(String qualifier)
  {
    // Matching is exact and case-sensitive, and a null qualifier is never valid.
    boolean valid = false;

    for (int i = 0; i < TYPES.length; i++)
    {
      if (TYPES[i].equals(qualifier))
      {
        valid = true;
        break;
      }
    }

    return valid;
  }

  /**
   * Check the qualifiers for unknown names and conflicting sort orders
   *
   * @param qualifierList the array of qualifier names
   * @return the index of the first offending qualifier, or SUCCESS
   */
  private int checkCombination(String [] qualifierList)
  {
    // Stops at the first problem. Repeating the same qualifier is allowed; only asc with desc of
    // the same field conflicts.
    int invalid = SUCCESS;

    boolean sortByNameAscTest = false;
    boolean sortByNameDescTest = false;
    boolean sortByDateAscTest = false;
    boolean sortByDateDescTest = false;

    for (int i = 0; i < qualifierList.length; i++)
    {
      if (!isValid(qualifierList[i]))
      {
        invalid = i;
        break;
      }

      if (qualifierList[i].equals(SORT_BY_NAME_ASC))
      {
        sortByNameAscTest = true;
      }

      if (qualifierList[i].equals(SORT_BY_NAME_DESC))
      {
        sortByNameDescTest = true;
      }

      // ERROR if both ascending and descending sorting
      if (sortByNameAscTest && sortByNameDescTest)
      {
        invalid = i;
        break;
      }

      if (qualifierList[i].equals(SORT_BY_DATE_ASC))
      {
        sortByDateAscTest = true;
      }

      if (qualifierList[i].equals(SORT_BY_DATE_DESC))
      {
        sortByDateDescTest = true;
      }

      // ERROR if both ascending and descending sorting
      if (sortByDateAscTest && sortByDateDescTest)
      {
        invalid = i;
        break;
      }
    }

    return invalid;
  }

  /**
   * Convert the FindQualifiers to an xml string representation of them
   *
   * @return string representation of the FindQualifiers object
   */
  public String toXmlString()
  {
    // At most 217 characters are produced, so 300 avoids regrowing the buffer.
    StringBuffer sb = new StringBuffer(300);

    sb.append("<findQualifiers>");

    // add the qualifiers that have been set as true
    if (exactMatch)
    {
      sb.append("<findQualifier>").append(EXACT_NAME_MATCH).append("</findQualifier>");
    }

    if (caseSensitive)
    {
      sb.append("<findQualifier>").append(CASE_SENSITIVE_MATCH).append("</findQualifier>");
    }

    // A name sort and a date sort are always written, even if never set. The default output holds
    // just sortByNameAsc and sortByDateAsc.
    if (nameAscending)
    {
      sb.append("<findQualifier>").append(SORT_BY_NAME_ASC).append("</findQualifier>");
    }
    else
    {
      sb.append("<findQualifier>").append(SORT_BY_NAME_DESC).append("</findQualifier>");
    }

    if (dateAscending)
    {
      sb.append("<findQualifier>").append(SORT_BY_DATE_ASC).append("</findQualifier>");
    }
    else
    {
      sb.append("<findQualifier>").append(SORT_BY_DATE_DESC).append("</findQualifier>");
    }

    sb.append("</findQualifiers>");
    return sb.toString();
  }
}
