// TopicProcessor: ads SDK stand-in; keeps what it is built from.
package unnamed;

public record TopicProcessor(TopicStore topics, PrioritySettings priority, CriteriaAdapter adapter, ContextConverter converter) {}
