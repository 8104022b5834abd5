package net.cydedex.slotbot.api.worldguardsupport.shaded.javassist.compiler;

/**
 * Lexical token.
 */
class Token {
    /**
     * Tokens are chained through next, which is null for the last token. Only the value field that
     * matches tokenId holds meaningful data.
     */
    public Token next = null;

    /**
     * The token ID.
     *
     * @see Lex
     */
    public int tokenId;

    /**
     * The long value if the token represents an long integer.
     */
    public long longValue;

    /**
     * The double value if the token represents a double number. 
     */
    public double doubleValue;

    /*
     * If the token represents an identifer, a string literal, or a
     * character literal, the following field represents it.
     */
    public String textValue;
}
