/* Stand-in for the Rong Cloud IM SDK (imkit): an emoticon tab of the input extension (the stand-in shows none). Part of stubs/, see README. */
package io.rong.imkit.emoticon;

public interface IEmoticonTab {
}
